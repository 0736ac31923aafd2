package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it joins the app's root mapper, which brings in
 * the module mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cloud.deeplink.DataBinderMapperImpl());
    }
}
