// Replacement for Luban (top.zibin.luban): told, on the main thread, when compression starts, each compressed file,
// and errors.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
