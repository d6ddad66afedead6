// Stand-in for the game's window: no window is shown; it only holds a headless OpenGL context
// (EGL on Mesa's surfaceless platform) so the GL calls the mod makes have a context to answer them.
package com.mojang.blaze3d.platform;

import java.nio.IntBuffer;

import org.lwjgl.PointerBuffer;
import org.lwjgl.egl.EGL;
import org.lwjgl.egl.EGL10;
import org.lwjgl.egl.EGL14;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GLCapabilities;
import org.lwjgl.system.Configuration;
import org.lwjgl.system.JNI;
import org.lwjgl.system.MemoryStack;

public class Window {
    private static final int EGL_PLATFORM_SURFACELESS_MESA = 0x31DD;

    private long display;
    private long context;
    private GLCapabilities capabilities;
    private Thread current;

    /** Makes the context current on the calling thread, creating it on first use. */
    public void makeCurrent() {
        if (current == Thread.currentThread()) return;
        if (context == 0L) create();
        if (!EGL10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, context))
            throw new IllegalStateException("The OpenGL context could not be made current");
        if (capabilities == null) capabilities = GL.createCapabilities();
        GL.setCapabilities(capabilities);
        current = Thread.currentThread();
    }

    private void create() {
        Configuration.OPENGL_EXPLICIT_INIT.set(true);
        // Called directly: the binding refuses the null native display this platform takes.
        display = JNI.callPPP(EGL_PLATFORM_SURFACELESS_MESA, 0L, 0L, EGL.getCapabilities().eglGetPlatformDisplay);
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer major = stack.mallocInt(1);
            IntBuffer minor = stack.mallocInt(1);
            if (display == 0L || !EGL10.eglInitialize(display, major, minor))
                throw new IllegalStateException("No headless OpenGL display (Mesa's EGL is needed)");
            EGL14.eglBindAPI(EGL14.EGL_OPENGL_API);
            PointerBuffer config = stack.mallocPointer(1);
            IntBuffer count = stack.mallocInt(1);
            EGL10.eglChooseConfig(display, stack.ints(EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_BIT, EGL10.EGL_NONE), config, count);
            if (count.get(0) == 0) throw new IllegalStateException("No OpenGL configuration on the headless display");
            context = EGL10.eglCreateContext(display, config.get(0), EGL10.EGL_NO_CONTEXT, (IntBuffer) null);
        }
        GL.create(EGL.getFunctionProvider());
    }
}
