/*
 * Callback that receives the result of HintQuestionsTask when it finishes.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.ApiResponse;

public interface HintQuestionsListener {
    void onHintQuestionsLoaded(ApiResponse apiResponse);
}
