/*
 * Keeps two texture handles filled from YUV420 buffers and hands them to the parent class.
 * a(ByteBuffer, …) uploads into g, deleting the old textures first when width or height change.
 * The four-argument a() passes g[0] to the parent in place of the texture it is given. a(int)
 * binds g[1] to texture unit 1 and sets the uvTexture uniform, whose location f is looked up in
 * b(), so b() must run first. g() deletes both textures before calling the parent's g().
 */
package com.tencent.liteav.videobase.g;

import android.opengl.GLES20;

import com.tencent.liteav.videobase.utils.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public abstract class e_2 extends com.tencent.liteav.videobase.b.a {
    public int          f;
    /**
     * -1 marks an empty slot, both at start and after deletion.
     */
    public final int[]  g        = new int[2];
    public int          h        = 0;
    public int          i        = 0;

    public e_2(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        Arrays.fill(g, -1);
    }

    /**
     * 释放纹理
     */
    private void i() {
        for (int i = 0; i < g.length; i++) {
            OpenGlUtils.deleteTexture(g[i]);
            g[i] = -1;
        }
    }

    /**
     * 上传Yuv数据
     */
    public void a(ByteBuffer buf, int width, int height) {
        // 如果尺寸有变化则释放旧的 YUV纹理
        if (this.h != width || this.i != height) {
            i();
            this.h = width;
            this.i = height;
        }

        OpenGlUtils.loadYuv420DataToTextures(buf, h(), width, height, g);
    }

    public abstract int h();

    @Override
    public void b(com.tencent.liteav.videobase.frame.c frame) {
        super.b(frame);
        f = GLES20.glGetUniformLocation(d(), "uvTexture");
    }

    @Override
    public void g() {
        i();
        super.g();
    }

    @Override
    public void a(int texture, com.tencent.liteav.videobase.frame.c.a rotation, FloatBuffer tex, FloatBuffer vtx) {
        super.a(g[0], rotation, tex, vtx);
    }

    @Override
    public void a(int textureType) {
        super.a(textureType);
        // UV 纹理绑定到纹理单元1
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        OpenGlUtils.bindTexture(a(), g[1]);
        GLES20.glUniform1i(f, 1);
    }
}
