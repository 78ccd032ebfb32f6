/*
 * Declares the single method that injects members into MyApplication.
 */
package app.di;

import com.starmicronics.starquicksetuputility.MyApplication;

public interface ApplicationInjector {
    void inject(MyApplication myApplication);
}
