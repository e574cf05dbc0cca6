/*
 * Shows a three-column grid of pictures loaded from the web service, either for a plant or product
 * profile or for a plant doctor section. onCreate picks the mode: when argument "0" is absent,
 * GetPlantProfileFiles fetches Pictures; otherwise the inner GetPlantdoctorReportItems task
 * fetches report items for that section. Both tasks answer through the LoadListener callbacks,
 * which fill PictureAdapter and dismiss the progress dialog. Tapping a cell opens GalleryActivity
 * with the adapter's whole collection and the tapped position.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.gallery.GalleryActivity;
import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.GetPlantProfileFiles;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.PictureItem;
import de.fenlerel.webservice.model.Pictures;
import de.fenlerel.webservice.model.PlantdoctorReportItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class PicturesContentFragment extends AbsFragment implements LoadListener<Object> {

	private PictureAdapter pictureAdapter;

	private ProgressDialog progressDialog;

	private GridView picturesGrid;

	private long plantId;
	private long productId;
	/**
	 * Section from argument "0". Null means profile mode; otherwise plant doctor mode. It also
	 * chooses the gallery extras and is read by the inner task when it loads.
	 */
	private String mSymPicSection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.progressDialog = PopUps.getProgressDialog(getActivity());
		// The adapter exists before any view, so onLoadFinished can fill it whenever the task
		// returns.
		this.pictureAdapter = new PictureAdapter(getActivity());

		// getLong yields 0 for a missing key; a productId of 0 means "no product" for the
		// IS_PRODUCT flag and for the picture URL chosen in getView.
		this.plantId = getArguments().getLong("PLANT_ID");
		this.productId = getArguments().getLong("PRODUCT_ID");

		this.mSymPicSection = getArguments().getString("0");

		if (mSymPicSection == null) {
			new GetPlantProfileFiles(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, plantId, productId).execute();
		} else {
			new GetPlantdoctorReportItems(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this).execute();
		}


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View pictureView = inflater.inflate(R.layout.fragment_pictures, container, false);

		this.picturesGrid = (GridView) pictureView.findViewById(R.id.pictures);
		if (this.picturesGrid.getAdapter() == null)
			this.picturesGrid.setAdapter(this.pictureAdapter);

		this.picturesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(getActivity(), GalleryActivity.class);
					Bundle bundle = new Bundle();

					if (productId != 0)
						bundle.putBoolean("IS_PRODUCT", true);

					// Plant doctor mode passes the report list under key "0" and starts the
					// gallery for a result with request code 0; profile mode passes the Pictures
					// object under PICTURE_ITEMS and expects no result.
					if (mSymPicSection != null) {
						bundle.putSerializable("0", (ArrayList<PlantdoctorReportItem>) pictureAdapter.getItems());
						bundle.putInt("SELECTED_PICTURE", position);
						intent.putExtras(bundle);
						getActivity().startActivityForResult(intent, 0);
						getActivity().overridePendingTransition(R.anim.zoom_in, 0);
					} else {
						bundle.putSerializable("PICTURE_ITEMS", (Pictures) pictureAdapter.getItems());
						bundle.putInt("SELECTED_PICTURE", position);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.zoom_in, 0);
					}
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
			}
		});

		return pictureView;
	}

	@Override
	public void onLoadFailed() {
		MainActivity activity = (MainActivity) getActivity();
		this.progressDialog.dismiss();
		PopUps.showLoadingInterrupted(activity);
		activity.backHome();
	}

	@Override
	public void onConnectionLost() {
		this.progressDialog.dismiss();
		Dialogs.showConnectionLostDialog(getActivity());
	}

	@Override
	public void onLoadFinished(Object result) {
		// A null result only closes the dialog and does not show the nothing-found popup.
		if (result == null) {
			this.progressDialog.dismiss();
			return;
		} else {
			// The result type decides the data source: a Pictures result is checked first, and any
			// other List is treated as plant doctor report items.
			if (result instanceof Pictures) {
				this.pictureAdapter.setPictures((Pictures) result);
			} else if (result instanceof List) {
				this.pictureAdapter.setPictures((List<PlantdoctorReportItem>) result);
			}
		}

		this.progressDialog.dismiss();
		// The nothing-found popup appears only after a non-null result that left the adapter
		// empty.
		if (this.pictureAdapter.getCount() == 0)
			PopUps.showNothingFound(getActivity());
	}


	/**
	 * Serves one of two sources, profile pictures or report items; getCount, getItem and getItems
	 * prefer pictures when it is set, while getView checks reportItems first.
	 */
	class PictureAdapter extends BaseAdapter {
		private Context context;

		private Pictures pictures;
		private List<PlantdoctorReportItem> reportItems;
		private int pictureWidth;
		/**
		 * Built cell layouts keyed by position; the recycled view passed to getView is ignored, so
		 * each cell is built once and reused until evicted below.
		 */
		private SparseArray<RelativeLayout> views;

		public PictureAdapter(Context context) {
			super();
			this.context = context;
			this.pictures = null;
			this.reportItems = null;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Three cells per row; on a 1080 px wide screen this gives (1080 - 40) / 3 = 346 px,
			// requested as both width and height of each picture.
			this.pictureWidth = (displayMetrics.widthPixels - 40) / 3;
			this.views = new SparseArray<>();
		}

		@Override
		public int getCount() {
			if (this.pictures != null) {
				return this.pictures.size();
			} else if (this.reportItems != null) {
				return this.reportItems.size();
			}
			return 0;
		}

		public void setPictures(Pictures pictures) {
			this.pictures = pictures;
			this.notifyDataSetChanged();
		}

		public void setPictures(List<PlantdoctorReportItem> pictures) {
			this.reportItems = pictures;
			this.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int index) {
			if (this.pictures != null) {
				return this.pictures.get(index);
			} else if (this.reportItems != null) {
				return this.reportItems.get(index);
			}
			return null;
		}

		public Object getItems() {
			if (this.pictures != null) {
				return this.pictures;
			} else if (this.reportItems != null) {
				return this.reportItems;
			}
			return null;
		}

		@Override
		public long getItemId(int index) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup root) {

			RelativeLayout layout = this.views.get(index);

			PictureItem item = null;
			PlantdoctorReportItem reportItem = null;
			if (this.reportItems != null) {
				reportItem = this.reportItems.get(index);
			} else {
				item = this.pictures.get(index);
			}

			// Only a cache miss builds the cell and starts loading its bitmap, so a cached cell is
			// returned without a new image request.
			if (layout == null) {
				layout = new RelativeLayout(context);
				ImageViewBitmapDisplay imageView = new ImageViewBitmapDisplay(root.getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				String url;
				if (reportItem != null) {

					String similar = "";
					// The similar marker is passed into the URL builder; it stays an empty string
					// when the picture is not flagged similar.
					if (reportItem.getMainPicture().isSimilar())
						similar = ((Activity) this.context).getString(R.string.image_similar);

					url = reportItem.getMainPicture().getBitmapUrl(this.pictureWidth, this.pictureWidth, similar);
					layout.addView(imageView);

					LinearLayout textLayout = new LinearLayout(this.context);
					textLayout.setOrientation(LinearLayout.VERTICAL);

					TextView sectionTextView = new TextView(this.context);
					sectionTextView.setText(reportItem.getSection());
					sectionTextView.setTextSize(12);
					sectionTextView.setTextColor(Color.WHITE);

					TextView plantTextView = new TextView(this.context);
					String plant=reportItem.getPlant();
					// break long German compound names before the common suffix
					String splitters[]={"beere", "beeren", "blume", "blumen", "pflanze", "pflanzen"};
					// Only the first matching suffix in array order is used, and lastIndexOf takes
					// its last occurrence. "Erdbeere" matches "beere" at 3 and becomes
					// "Erd-\nbeere"; "Himbeeren" also matches "beere" first and becomes
					// "Him-\nbeeren". Matching is case-sensitive, so a capitalised suffix is not
					// split.
					for(String value : splitters){
						int pos = plant.lastIndexOf(value);
						if (pos != -1){
							plant=plant.substring(0, pos) + "-\n" + plant.substring(pos);
							break;
						}

					}

					plantTextView.setText(plant);

					plantTextView.setTextSize(10);
					plantTextView.setTextColor(Color.WHITE);

					textLayout.addView(sectionTextView);
					textLayout.addView(plantTextView);
					textLayout.setBackgroundColor(this.context.getResources().getColor(R.color.darker_light_black));
					layout.addView(textLayout);

				} else {

					String similar = "";
					if (item.isSimilar())
						similar = ((Activity) this.context).getString(R.string.image_similar);
					// Product profiles use getBitmapUrlBiggest; plant profiles use getUrl, both at
					// the square cell size.
					if(productId != 0){
						url = item.getBitmapUrlBiggest(this.pictureWidth,this.pictureWidth, similar);
					} else{
						url = item.getUrl(this.pictureWidth, this.pictureWidth, similar);
					}

					layout.addView(imageView);
				}

				imageView.updateBitmapDisplay(url);
				this.views.put(index, layout);
			}

			// drop cached rows that are far away from the visible position
			if (index % 3 == 0) {
				// Evicts whole rows of three 30 positions away: at index 33 it drops 3, 4 and 5
				// and 63, 64 and 65. The lower rows are kept while index - 30 is not positive, so
				// index 30 never evicts 0.
				if (index - 30 > 0) {
					this.views.delete(index - 30);
					this.views.delete(index - 30 + 1);
					this.views.delete(index - 30 + 2);
				}
				this.views.delete(index + 30);
				this.views.delete(index + 30 + 1);
				this.views.delete(index + 30 + 2);
			}

			return layout;
		}

	}

	/**
	 * Loads plant doctor report items for the fragment's mSymPicSection and delivers them to the
	 * listener as a plain List.
	 */
	class GetPlantdoctorReportItems extends AbstractTask<Object> {

		private static final String TAG = "GetPlantProfileFiles";

		public GetPlantdoctorReportItems(Context context, SharedPreferences preferences, LoadListener<Object> loadListener) {
			super(preferences, loadListener, context);
		}

		@Override
		protected String getTag() {
			return TAG;
		}

		@Override
		protected List<PlantdoctorReportItem> getModel() throws IOException, XmlPullParserException {
			return this.getWebservice().getPlantdoctorReportsForSection(mSymPicSection, 0, 999);
		}
	}
}
