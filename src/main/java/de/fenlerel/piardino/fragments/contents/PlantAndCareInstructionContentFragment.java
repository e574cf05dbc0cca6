/*
 * Renders a plant instruction as HTML in a WebView. The instruction either arrives ready-made in
 * argument "PLANT_INSTRUCTION" or is fetched by id through GetPlantInstructionTask, whose
 * onLoadFinished stores and renders it. setParagraphs needs the WebView, so a preloaded
 * instruction is rendered only once onCreateView has found it.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.Paragraphs;
import de.fenlerel.webservice.model.PlantInstruction;
import de.fenlerel.webservice.model.PlantInstructionParagraph;

public class PlantAndCareInstructionContentFragment extends Fragment implements LoadListener<PlantInstruction> {

	private long instructionId;

	private PlantInstruction plantInstruction;

	private WebView paragraphsView;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.progressDialog = PopUps.getProgressDialog(getActivity());

		Bundle arguments = getArguments();
		// An id takes priority over a serialized instruction; with neither key, nothing is loaded.
		if (arguments.containsKey("PLANT_INSTRUCTION_ID")) {
			this.instructionId = arguments.getLong("PLANT_INSTRUCTION_ID");
			new GetPlantInstructionTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, this.instructionId).execute();
		} else if (arguments.containsKey("PLANT_INSTRUCTION")) {
			this.plantInstruction = (PlantInstruction) arguments.getSerializable("PLANT_INSTRUCTION");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, null);

		this.paragraphsView = (WebView) view.findViewById(R.id.htmlview);

		// Covers both a preloaded instruction and one kept from an earlier load when the view is
		// recreated.
		if (this.plantInstruction != null)
			setParagraphs(this.plantInstruction);

		return view;
	}

	private void setParagraphs(PlantInstruction plantInstruction) {
		Paragraphs paragraphs = plantInstruction.getParagraphs();

		String html = "<style>body{font-family:Arial;padding:4px;}.imgLeft{float:left}.imgRight{float:right}img{width:150px;height:150px;padding-right:10px;padding-bottom:10px;}img div.imageTitle{font-size:12px;color:#5d5d5d;}</style>";

		for (PlantInstructionParagraph paragraph : paragraphs) {
			// A paragraph lacking either a title or a text is left out completely, including its
			// picture.
			if (paragraph.getTitle() == null) {
				continue;
			}
			if (paragraph.getText() == null) {
				continue;
			}
			html += "<h3>" + paragraph.getTitle() + "</h3>";
			MainPicture mainPicture = paragraph.getMainPicture();
			if (mainPicture != null) {
				String title = mainPicture.getTitle();
				html += "<img ";
				// Pictures alternate sides by paragraph position: position 1 floats left, 2 right,
				// 3 left.
				if (paragraph.getPosition() % 2 != 0) {
					html += "class=\"imgLeft\" ";
				} else {
					html += "class=\"imgRight\" ";

				}
				String similar = "";
				if (mainPicture.isSimilar())
					similar = getString(R.string.image_similar);

				DisplayMetrics displayMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

				// Requests half the screen width, e.g. 540 px on a 1080 px screen, while the CSS
				// shows the image at 150 px.
				int pictureWidth = displayMetrics.widthPixels / 2;

				html += "src=\"" + mainPicture.getBitmapUrl(pictureWidth, pictureWidth, similar) + "\"/><div class=\"imageTitle\" />" + (title == null ? "" : title) + "</div>";
			}
			// Turns each "#quot;" marker in the paragraph text into a double quote before it is
			// added to the HTML.
			html += paragraph.getText().replaceAll("#quot;", "\"");
			html += "<br>";

		}
		this.paragraphsView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");

		// The dialog is closed here as well, so the preloaded path also ends with it dismissed.
		this.progressDialog.dismiss();
	}

	@Override
	public void onLoadFinished(PlantInstruction result) {
		if (result == null) {
			this.progressDialog.dismiss();
			return;
		}

		this.plantInstruction = result;
		setParagraphs(this.plantInstruction);
		this.progressDialog.dismiss();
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
}
