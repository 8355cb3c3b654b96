// Stand-in for the OpenGL video filter of the gpuv video composer, which nothing here can run.
// It does not watermark: GPUMp4Composer ignores its filter.
package com.pelvitix.gpuv;

public class GlFilter {
}
