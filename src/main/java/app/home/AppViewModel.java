package app.home;

import viewmodel.BaseViewModel;

/**
 * Adds nothing beyond BaseViewModel.
 */
public class AppViewModel extends BaseViewModel {
}
