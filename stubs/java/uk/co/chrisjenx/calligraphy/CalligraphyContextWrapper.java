package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for Calligraphy's context wrapper (not served here). Views inflated through the
 * wrapped context are made by a factory that gives each TextView the default font of
 * CalligraphyConfig, read from the assets.
 */
public class CalligraphyContextWrapper extends ContextWrapper {

    private LayoutInflater inflater;

    private CalligraphyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new CalligraphyContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            inflater.setFactory2(new FontFactory());
        }
        return inflater;
    }

    private static class FontFactory implements LayoutInflater.Factory2 {

        private Typeface typeface;

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            CalligraphyConfig config = CalligraphyConfig.get();
            // Only framework views named without a package are made here; the rest, and tags
            // that are no view, are left to the inflater.
            if (config == null || name.indexOf('.') != -1) {
                return null;
            }
            View view;
            try {
                view = LayoutInflater.from(context).onCreateView(context, parent, name, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
            if (view instanceof TextView) {
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), config.getFontPath());
                }
                ((TextView) view).setTypeface(typeface);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }
}
