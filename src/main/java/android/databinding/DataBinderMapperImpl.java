package android.databinding;

/**
 * Data-binding output for this app: the mapper DataBindingUtil creates, joining the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.fenrotix.uncleserver.DataBinderMapperImpl());
    }
}
