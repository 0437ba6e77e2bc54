package app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Activity whose content is a view binding; the activity counterpart of
 * app.fragment.BaseBindingFragment. Subclasses return the binding from inflateBinding and set up
 * their views in initToolbar and initWebView, called in that order once the content is set.
 */
public abstract class BaseBindingActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        setContentView(binding.getRoot());
        initToolbar();
        initWebView();
    }

    public abstract VB inflateBinding();

    public void initToolbar() {
    }

    public void initWebView() {
    }
}
