package androidx.databinding;

/**
 * Stand-in for the mapper the Android build generates for DataBindingUtil: it hands each layout to
 * the app's mapper, which brings in the modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bralefen.app.DataBinderMapperImpl());
    }
}
