/*
 * Fills an inflated plant profile view with the plant's names, its main picture and zoom button, a
 * row of pictogram images, and a stacked group of buttons. The group ends in a toggle that adds
 * the plant to, or removes it from, the user's saved plants. setContent is the entry point and
 * runs the fill steps in a fixed order against one content view, each step finding its own child
 * views by id. The constructor keeps the activity, plant id and pictogram edge size, and reads the
 * display metrics once so the main picture can be sized from the screen. Navigation button
 * listeners capture the activity and plant id and call back into the activity's show methods.
 */
package de.fenlerel.piardino.fragments.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.type.JournalisticContributionType;
import de.fenlerel.piardino.fragments.contents.type.ModelType;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.piardino.provider.MyPlantsHandler;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.Pictos;
import de.fenlerel.webservice.model.PlantPicto;
import de.fenlerel.webservice.model.PlantProfileGeneral;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class ProfilePlantContentFragmentSmartphone {
	private long plantId;
	private MainActivity mContext;
	private int pictoSize;
	private DisplayMetrics mMetrics;
	/**
	 * The cross-reference lookups started from the section buttons pass this type along with the
	 * plant id; the further-information and pictures buttons do not use it.
	 */
	private final int MODEL_TYPE = ModelType.ArticleID.getType();

	public ProfilePlantContentFragmentSmartphone(MainActivity context,
			long plantId, int pictoSize) {
		this.mContext = context;
		this.plantId = plantId;
		this.pictoSize = pictoSize;
		// The metrics are read only here, so setMainPicture always sizes from the display as it
		// was when this object was built.
		this.mMetrics = new DisplayMetrics();
		this.mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(mMetrics);
	}

	public void setContent(PlantProfileGeneral plantProfile, View contentView) {
		// A null profile or view makes the whole call a no-op, so the steps below can use both
		// without their own checks.
		if (plantProfile == null || contentView == null) {
			return;
		}

		setInfo(plantProfile, contentView);
		setMainPicture(plantProfile.getMainPicture(), contentView);
		setPlantPictos(plantProfile.getPictos(), contentView);
		genButtons(plantProfile, contentView);

	}

	/**
	 * Builds a map from label string resource to click listener and hands it to addButton. The
	 * LinkedHashMap keeps insertion order, so buttons appear in the order the puts run: further
	 * information is always first, followed only by the sections the profile flags as present.
	 * Because keys are label ids, a second put with the same label would replace the listener but
	 * keep the first position.
	 */
	private void genButtons(final PlantProfileGeneral plantProfile, View view) {
		final MainActivity mainActivity = this.mContext;
		HashMap<Integer, OnClickListener> myButtons = new LinkedHashMap<Integer, OnClickListener>();
		myButtons.put(R.string.further_information, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.showPlantFurtherInformationFragment(plantId);
			}
		});

		// The pictures button needs a main picture with a non-zero id; a null picture or id 0
		// leaves it out.
		if (plantProfile.getMainPicture() != null
				&& plantProfile.getMainPicture().getId() != 0) {
			myButtons.put(R.string.pictures, new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.showPicturesFragment(plantId);
				}
			});
		}

		if (plantProfile.isHasDecoIdeas()) {
			myButtons.put(R.string.profile_menu_deco_ideas,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mainActivity.showFindCrossJournalisticContributions(
									plantId,
									JournalisticContributionType.DECO_IDEAS
											.getType(), MODEL_TYPE,
									R.string.profile_menu_deco_ideas);
						}
					});
		}
		if (plantProfile.isHasGardenIdeas()) {
			myButtons.put(R.string.profile_menu_garden_ideas,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mainActivity.showFindCrossJournalisticContributions(
									plantId,
									JournalisticContributionType.GARDEN_IDEAS
											.getType(), MODEL_TYPE,
									R.string.profile_menu_garden_ideas);
						}
					});
		}
		if (plantProfile.isHasGardenPractice()) {
			myButtons.put(R.string.profile_menu_garden_practice,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mainActivity.showFindCrossJournalisticContributions(
									plantId,
									JournalisticContributionType.GARDEN_PRACTICE
											.getType(), MODEL_TYPE,
									R.string.profile_menu_garden_practice);
						}
					});
		}
		if (plantProfile.isHasPlantCareInstructions()) {
			myButtons.put(R.string.profile_menu_plant_care_instructions,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mainActivity.showFindCrossJournalisticContributions(
									plantId,
									JournalisticContributionType.PLANT_CARE_INSTRUCTIONS
											.getType(), MODEL_TYPE,
									R.string.profile_menu_plant_care_instructions);
						}
					});
		}
		if (plantProfile.isHasPlantDoctorReports()) {
			myButtons.put(R.string.profile_menu_plant_doctor_reports,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Plant doctor reports, recipes, videos, plants and products use
							// dedicated activity methods that take only the plant id and model
							// type, with no contribution type or title resource.
							mainActivity.showFindCrossPlantDoctorReports(
									plantId, MODEL_TYPE);
						}
					});
		}
		if (plantProfile.isHasProjects()) {
			myButtons.put(R.string.profile_menu_projects, new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.showFindCrossJournalisticContributions(
							plantId,
							JournalisticContributionType.PROJECTS.getType(),
							MODEL_TYPE, R.string.profile_menu_projects);
				}
			});
		}
		if (plantProfile.isHasRecipes()) {
			myButtons.put(R.string.profile_menu_recipes, new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.showFindCrossRecipes(plantId, MODEL_TYPE);
				}
			});
		}
		if (plantProfile.isHasSeasonalTipps()) {
			// The button label is garden_tips, while the opened list receives
			// profile_menu_seasonal_tipps as its title resource.
			myButtons.put(R.string.garden_tips, new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.showFindCrossJournalisticContributions(
							plantId,
							JournalisticContributionType.SEASONAL_TIPPS
									.getType(), MODEL_TYPE,
							R.string.profile_menu_seasonal_tipps);
				}
			});
		}
		if (plantProfile.isHasVideos()) {
			myButtons.put(R.string.profile_menu_videos, new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.showFindCrossVideos(plantId, MODEL_TYPE);
				}
			});
		}
		if (plantProfile.isHasPlants()) {
			myButtons.put(R.string.profile_menu_plants, new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.showFindCrossPlants(plantId, MODEL_TYPE);
				}
			});
		}
		if (plantProfile.isHasProducts()) {
			myButtons.put(R.string.profile_menu_products,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mainActivity.showFindCrossProducts(plantId,
									MODEL_TYPE);
						}
					});
		}

		addButton(myButtons, plantId, plantProfile, view);
	}

	/**
	 * Puts the translated name in the main name view and the botanic name below it. Without a
	 * translation, the botanic name moves into the main view and the secondary view is cleared. If
	 * both names are null, neither view changes, and if only the botanic name is null, its view
	 * keeps the text from the layout.
	 */
	private void setInfo(PlantProfileGeneral anyProfile, View contentView) {
		if (contentView != null) {
			TextView plantBotanicName = (TextView) contentView
					.findViewById(R.id.plantdetail_plantname_botanic);
			TextView plantName = (TextView) contentView
					.findViewById(R.id.plantdetail_plantname_translation);

			String nameTranslation = anyProfile.getNameTranslation();
			String nameBotanic = anyProfile.getNameBotanic();
			if (nameTranslation != null) {
				plantName.setText(nameTranslation);
				if (nameBotanic != null) {
					plantBotanicName.setText(nameBotanic);
				}
			} else {
				if (nameBotanic != null) {
					plantName.setText(nameBotanic);
					plantBotanicName.setText("");
				}
			}
		}
	}

	/**
	 * Appends one square image per pictogram, pictoSize on each side, to picture_layout. Every
	 * image gets a left margin of 5 and only the last gets a right margin, so neighbours are 5
	 * apart and the row ends with 5. For three pictograms the margins are (5,5,0,5), (5,5,0,5) and
	 * (5,5,5,5).
	 */
	private void setPlantPictos(Pictos pictos, View contentView) {
		LinearLayout pictoLayout = (LinearLayout) contentView
				.findViewById(R.id.picture_layout);
		if (pictos != null) {
			Iterator<PlantPicto> iterator = pictos.iterator();
			while (iterator.hasNext()) {
				PlantPicto pic = iterator.next();
				ImageViewBitmapDisplay image = new ImageViewBitmapDisplay(
						this.mContext);
				LayoutParams params = new LinearLayout.LayoutParams(
						this.pictoSize, this.pictoSize);
				if (iterator.hasNext()) {
					params.setMargins(5, 5, 0, 5);
				} else {
					params.setMargins(5, 5, 5, 5);
				}
				image.setLayoutParams(params);
				// The image URL is requested at exactly the pictogram size and with the design
				// from the webservice configuration.
				String bitmapUrl = pic.getBitmapUrl(this.pictoSize,
						this.pictoSize, MainActivity.getWebserviceConfig()
								.getDesign());
				image.updateBitmapDisplay(bitmapUrl);
				pictoLayout.addView(image);
			}
		}
	}

	private void setMainPicture(final MainPicture mainPicture, View contentView) {
		ImageViewBitmapDisplay plantImage = (ImageViewBitmapDisplay) contentView
				.findViewById(R.id.plantdetail_plantimage);
		String suffix = "";
		// The localized similar-image text is used as the suffix only when the picture is marked
		// similar; otherwise the suffix stays empty.
		if (mainPicture.isSimilar()) {
			suffix = mContext.getString(R.string.image_similar);
		}
		// Passes half the display height and the full width in pixels, for example 960 and 1080 on
		// a 1080 by 1920 display.
		String bitmapUrl = mainPicture.getBitmapUrl(
				this.mMetrics.heightPixels / 2, this.mMetrics.widthPixels,
				suffix);
		ImageButton zoom = (ImageButton) contentView.findViewById(R.id.zoom);
		// The zoom tap puts the picture into the intent under the key "MAIN_PICTURE" as a
		// Serializable for ZommableImageActivity. It then plays zoom_in for the entering screen
		// and no exit animation.
		zoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ZommableImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MAIN_PICTURE", mainPicture);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				mContext.overridePendingTransition(R.anim.zoom_in, 0);
			}
		});
		// The listener is always set, but the button is only made visible for a positive id;
		// otherwise it keeps the visibility given in the layout.
		if (mainPicture.getId() > 0) {
			zoom.setVisibility(View.VISIBLE);
		}

		plantImage.updateBitmapDisplay(bitmapUrl);
	}

	/**
	 * Fügt die Buttons zur Pflanzenansicht sowie den my plants / meine
	 * Pflanzen-Button hinzu
	 * 
	 * @param buttons
	 * @param myPlantId
	 * @param plantProfile
	 * @param contentView
	 */
	private void addButton(HashMap<Integer, OnClickListener> buttons,
			final long myPlantId, final PlantProfileGeneral plantProfile,
			View contentView) {
		// Appends the mapped buttons to plantdetail_plantdetails_layout, followed by the
		// saved-plants toggle as the closing button.
		LinearLayout pictoLayout = (LinearLayout) contentView
				.findViewById(R.id.plantdetail_plantdetails_layout);
		Iterator<Entry<Integer, OnClickListener>> it = buttons.entrySet()
				.iterator();
		final Button btn;
		int i = 0;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// One params instance is shared by all mapped buttons: 5 pixel side margins and no
		// vertical gap.
		LayoutParams myParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		myParams.setMargins(5, 0, 5, 0);
		while (it.hasNext()) {
			Map.Entry<Integer, View.OnClickListener> pairs = it.next();
			Button tmpBtn;
			// The first button uses the group-start layout and the others the middle layout; the
			// toggle below always uses the group-end layout, so the group is drawn as one block.
			if (i == 0) {
				// Inflating with a null parent returns an unattached button whose XML layout_
				// attributes are not applied, which is why params are set explicitly.
				tmpBtn = (Button) inflater.inflate(
						R.layout.layout_btn_groupstart, null, false);
			} else {
				tmpBtn = (Button) inflater.inflate(R.layout.layout_btn_group,
						null, false);
			}

			tmpBtn.setLayoutParams(myParams);
			tmpBtn.setText(pairs.getKey());
			tmpBtn.setOnClickListener(pairs.getValue());
			pictoLayout.addView(tmpBtn);

			i++;
		}

		btn = (Button) inflater.inflate(R.layout.layout_btn_groupend, null,
				false);
		// The end button gets fresh params with a bottom margin of 5, so the shared instance above
		// is not changed.
		myParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		myParams.setMargins(5, 0, 5, 5);
		btn.setLayoutParams(myParams);

		final MyPlantsHandler persistenseHandler = MyPlantsHandler
				.getInstance(mContext);
		// The initial label reflects the stored state at the moment the buttons are built.
		setMyPlantsButtonText(btn, persistenseHandler.isMyPlant(plantProfile
				.getId()));
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored state is read again on each click instead of being inferred from the
				// label, so the toggle follows the store even if it changed elsewhere.
				boolean isMyPlantBefore = persistenseHandler
						.isMyPlant(plantProfile.getId());
				Log.d("PlantProfile", "isMyPlant -> " + isMyPlantBefore);
				try {
					if (isMyPlantBefore) {
						Log.d("PlantProfile", "remove from my plants -> "
								+ plantProfile.getId());
						persistenseHandler.remove(plantProfile.getId() + "");
					} else {
						Log.d("PlantProfile", "add from my plants -> "
								+ plantProfile.getId());
						// Adding stores the whole profile under its id as a decimal string, the
						// same key form that removal uses.
						persistenseHandler.serialize(plantProfile, plantProfile.getId()
								+ "");
						
						//add default reminder
						if (persistenseHandler.getWaterPref()){
							if (!persistenseHandler.isWaterReminderOn(plantProfile.getId())){
								persistenseHandler.addWaterReminder(plantProfile.getId());
							}
						}
						if (persistenseHandler.getFertilPref()){
							if (!persistenseHandler.isFertilizeReminderOn(plantProfile.getId())){
								persistenseHandler.addFertilizeReminder(plantProfile.getId());
							}
						}
					}
					// The label flips only after the store calls succeed. Any exception is logged
					// and leaves the label showing the old state.
					setMyPlantsButtonText(btn, !isMyPlantBefore);
				} catch (Exception e) {
					Log.e("PlantProfile", "could not add or remove from my plants -> "
							+ plantProfile.getId(), e);
				}
			}
		});

		pictoLayout.addView(btn);
	}

	/**
	 * Shows the remove label when the plant is stored and the add label otherwise.
	 */
	private void setMyPlantsButtonText(Button btn, boolean isMyPlant) {
		System.out.println(isMyPlant);
		String text;
		if (isMyPlant) {
			text = mContext.getString(R.string.remove_from_my_plants);
		} else {
			text = mContext.getString(R.string.add_to_my_plants);
		}
		System.out.println(text);
		btn.setText(text);
	}
}
