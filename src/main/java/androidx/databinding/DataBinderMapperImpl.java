package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it joins the app's root mapper, which brings in
 * the module mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // the root mapper is loaded by name on first use, as for a feature module; the web
        // module's mapper, which it lists too, is joined at once
        addMapper(new com.cloud.common.DataBinderMapperImpl());
        addMapper("com.cloud.deeplink");
    }
}
