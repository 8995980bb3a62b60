/*
 * Allocates a direct, native-order buffer of count floats, which is count times 4 bytes, as GL
 * pointer calls require.
 */
package com.solbelor.glengine3d.gl.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class NativeBuffers
{
    /**
     * 分配FloatBuffer
     * 
     * @param count
     *            floats数量
     */
    public static FloatBuffer allocateFloatBuffer(int count)
    {
        ByteBuffer buffer = ByteBuffer.allocateDirect(count * 4);
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

}
