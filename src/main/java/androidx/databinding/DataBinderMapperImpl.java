package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it joins the app's root mapper, which brings in
 * the module mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // loaded by name on first use, as for a feature module
        addMapper("com.cloud.deeplink");
    }
}
