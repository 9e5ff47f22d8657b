/*
 * Subclass of app.base2.BaseActivity whose onCreate only calls the parent.
 */
package app.base;

import android.os.Bundle;

public class BaseActivity extends app.base2.BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
