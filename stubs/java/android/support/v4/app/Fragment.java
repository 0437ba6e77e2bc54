// Stand-in for the old support library's Fragment (com.android.support is not served): arouter-api
// 1.5.2 and its route processor name this type. The app's own fragments are AndroidX fragments.
package android.support.v4.app;

public class Fragment {

    public void setArguments(android.os.Bundle args) {
    }
}
