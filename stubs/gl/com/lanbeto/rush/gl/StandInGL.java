/*
 * Stand-in for the phone's OpenGL ES 2.0 (GL20, and the GL10 that the GL thread hands to the
 * renderer), used by the tests' launch only: Robolectric has no GPU. Every call is accepted;
 * shaders compile and link, objects get id 1, and nothing is drawn.
 */
package com.lanbeto.rush.gl;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

public final class StandInGL {
    private StandInGL() {}

    public static Object create() {
        return Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
            (proxy, method, args) -> {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                    ((IntBuffer) args[2]).put(0, ok ? 1 : 0);
                    return null;
                }
                if (name.equals("glGetError")) return 0;
                if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                if (name.equals("glGetString")) return "OpenGL ES 2.0";
                if (type == int.class) return 1;
                if (type == boolean.class) return true;
                if (type == String.class) return "";
                return null;
            });
    }
}
