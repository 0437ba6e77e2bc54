package viewmodel;

import base.BaseViewModel;

/**
 * The view model of the export result screen (CompileVideoActivity); the screen only shows the
 * exported file, so it holds nothing beyond BaseViewModel.
 */
public class CompileViewModel extends BaseViewModel {
}
