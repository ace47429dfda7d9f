/*
 * Answers two questions about where code is running: whether the current process is the app's main
 * process, and whether a given method name appears on the current thread's stack.
 */
package com.yandex.auth.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    private static final String TAG = CommonUtils.getClassName(ProcessUtils.class);

    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String detectedProcessName = null;
        // Finds this process's name by matching its pid among running processes; if none matches,
        // the name stays null and the comparison below returns false.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                detectedProcessName = processInfo.processName;
                break;
            }
        }
        String applicationInfoProcessName = context.getApplicationInfo().processName;
        StringBuilder sb = new StringBuilder();
        sb.append("applicationInfoProcessName = ").append(applicationInfoProcessName).append(", detectedProcessName = ").append(detectedProcessName);
        // The main process is the one whose name equals the name declared in ApplicationInfo; a
        // secondary process such as "pkg:remote" differs.
        return applicationInfoProcessName.equals(detectedProcessName);
    }

    public static boolean isMethodOnStack(String methodName) {
        // Only the bare method name is compared, in any class, so an unrelated method with the
        // same name also counts.
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getMethodName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }
}
