/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package ai.ixtero.caption.choose;

import base.BaseViewModel;

public class ChoosePlaceholder extends BaseViewModel {
}
