/*
 * FileUtils.copy calls it with the running byte total after each chunk.
 */
package com.talsaro.common.util;

public interface ProgressListener {
    void onProgress(long written);
}
