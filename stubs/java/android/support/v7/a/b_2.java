package android.support.v7.a;

import android.support.v4.app.j;
import android.support.v4.app.p;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the shrunk support-library name of AppCompatActivity: a thin bridge to the real
 * 28.0.0 class, with the short names that the screens call.
 */
public class b_2 extends AppCompatActivity {

	/** getSupportFragmentManager */
	public j f() {
		return new j(getSupportFragmentManager());
	}

	/** getSupportLoaderManager */
	public p g() {
		return new p(getSupportLoaderManager());
	}
}
