package base;

import android.app.Application;

/**
 * The application base MainApp extends.
 */
public class BaseApplication extends Application {
}
