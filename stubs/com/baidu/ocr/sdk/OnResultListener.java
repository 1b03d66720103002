// Stand-in for Baidu OCR's OnResultListener (com.baidu.ocr.sdk), which is not served. Written from
// the callbacks that AuthenticationActivity and RealNameActivity implement.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
