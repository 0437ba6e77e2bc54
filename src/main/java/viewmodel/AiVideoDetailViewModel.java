package viewmodel;

import base.BaseViewModel;

/**
 * View model of the explore case detail screen (MivoViaDetailActivity). The screen reads nothing
 * from it beyond what BaseViewModel gives.
 */
public class AiVideoDetailViewModel extends BaseViewModel {
}
