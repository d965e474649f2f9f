/*
 * Stand-in for Android's javax.microedition.khronos.egl.EGLContext, used by the tests' launch only.
 * The real getEGL links native EGL, which Robolectric cannot load; this one hands out an EGL10
 * that says yes to every call, so libGDX's Android backend can set up without a GPU.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
        new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
            if (method.getReturnType() == boolean.class) return true;
            if (method.getReturnType() == int.class) return EGL10.EGL_SUCCESS;
            return null;
        });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
