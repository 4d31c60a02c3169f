// Replacement for Matisse (com.zhihu.matisse): the thumbnail loader of a picker (the system picker that the
// replacement opens draws its own thumbnails).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
