/*
 * Supplies the home fragment's view model; it adds nothing to BaseViewModel.
 */
package app.home;

import base.BaseViewModel;

public class HomeViewModel extends BaseViewModel {

}
