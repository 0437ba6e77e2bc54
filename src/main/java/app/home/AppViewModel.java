/*
 * An empty subclass of BaseViewModel that adds no state or behavior of its own.
 */
package app.home;

import base.BaseViewModel;

public class AppViewModel extends BaseViewModel {
}
