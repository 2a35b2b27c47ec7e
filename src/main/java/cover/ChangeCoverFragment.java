package cover;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarelia.base.utils.ImageLoader;
import com.drarelia.common.R;
import com.drarelia.common.image.ImageCropper.CropperActivity;
import com.obrerel.vendor.buzzpicker.bean.ImageFolder;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.util.ArrayList;

import imagepicker.ImageDataSource;

/**
 * The second app's cover picker: a grid of the device's pictures, newest first. A tap opens the
 * crop screen with the cover type; the crop screen posts the saved picture on the type's channel
 * and closes the host screen.
 */
public class ChangeCoverFragment extends Fragment {

    private final BaseQuickAdapter<ImageItem, BaseViewHolder> adapter =
            new BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.adapter_image_list_item) {
                @Override
                protected void convert(BaseViewHolder holder, ImageItem item) {
                    ImageLoader.load(holder.getView(R.id.iv_thumb), item.path, R.drawable.icon_live_default_img);
                }
            };

    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> loadImages());

    /**
     * Only coverType is used: this picker neither preselects pictures nor opens the camera.
     */
    public static ChangeCoverFragment newInstance(ArrayList<?> choosedImgs, String coverType, boolean directPhoto) {
        Bundle args = new Bundle();
        args.putString("changeCoverType", coverType);
        ChangeCoverFragment fragment = new ChangeCoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> CropperActivity.launch(requireActivity(),
                requireArguments().getString("changeCoverType"), adapter.getItem(position).path));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the permission the media store lists nothing and the grid stays empty.
        permissionLauncher.launch(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The first folder holds every picture; with none, the list is cleared. */
    private void loadImages() {
        new ImageDataSource(requireActivity(), null, folders -> adapter.setList(
                folders.isEmpty() ? null : ((ImageFolder) folders.get(0)).images));
    }
}
