/*
 * Renderer for a GLSurfaceView whose only job is to report the GPU: when the GL surface is
 * created, it reads the GL_RENDERER string and posts it as code 12 to the screen's handler.
 * Drawing and resizing do nothing.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.os.Message;

import com.qihoo360.mobilesafe.detect.DetectMoreInfo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlInfoRenderer implements GLSurfaceView.Renderer {
	final DetectMoreInfo detectMoreInfo;
	public GlInfoRenderer(DetectMoreInfo dmi) {
		
		detectMoreInfo = dmi;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GPU renderer name
		Message msg = new Message();
		msg.what = 12;
		msg.obj = gl.glGetString(GL10.GL_RENDERER);
		DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(msg);
	}


}
