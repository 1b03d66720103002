// Stand-in for Baidu OCR's OCRError (com.baidu.ocr.sdk.exception), which is not served. Written
// from the callers, which show getMessage() when a recognition fails.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
