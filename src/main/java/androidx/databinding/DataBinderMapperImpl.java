package androidx.databinding;

/**
 * The app's root data-binding mapper, the class the data-binding compiler writes for each app and
 * DataBindingUtil creates by this name. It merges the app's own mapper, which collects the editor
 * module's mapper and the base adapters' mapper in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new cn.norvofen.caption.DataBinderMapperImpl());
    }
}
