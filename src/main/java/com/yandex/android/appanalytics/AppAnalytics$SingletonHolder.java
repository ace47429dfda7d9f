package com.yandex.android.appanalytics;
