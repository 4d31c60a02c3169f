// Replacement for Matisse (com.zhihu.matisse): the Glide thumbnail loader (see ImageEngine).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
