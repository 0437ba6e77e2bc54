/*
 * Empty view model that gives TemplateBasicFragment the type its base class needs; all of its
 * behavior is inherited from BaseViewModel.
 */
package app.caption.aspect;

import base.BaseViewModel;

public class TemplateBasicViewModel extends BaseViewModel {
}
