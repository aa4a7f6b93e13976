package common.androiddev.filedialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterel.englishpod.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File and folder chooser. Lists the folders under a path (and its files when a file is chosen),
 * starting at {@link #START_PATH} or else at external storage. With {@link #SELECTION_MODE}
 * {@link #MODE_FILE} a tap on a file returns it; with {@link #MODE_FOLDER} the select button
 * returns the folder shown. The choice comes back as RESULT_OK with {@link #RESULT_PATH}.
 */
public class FileDialog extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String START_PATH = "common.androiddev.filedialog.START_PATH";
	public static final String RESULT_PATH = "common.androiddev.filedialog.RESULT_PATH";
	public static final String SELECTION_MODE = "common.androiddev.filedialog.SELECTION_MODE";
	public static final int MODE_FOLDER = 0;
	public static final int MODE_FILE = 1;

	private int selectionMode;
	private File currentDir;
	private final List<File> entries = new ArrayList<File>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView pathText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog);
		selectionMode = getIntent().getIntExtra(SELECTION_MODE, MODE_FILE);
		pathText = (TextView) findViewById(R.id.file_dialog_path);
		ListView list = (ListView) findViewById(R.id.file_dialog_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		View select = findViewById(R.id.file_dialog_select);
		select.setOnClickListener(this);
		select.setVisibility(selectionMode == MODE_FOLDER ? View.VISIBLE : View.GONE);
		findViewById(R.id.file_dialog_cancel).setOnClickListener(this);

		String start = getIntent().getStringExtra(START_PATH);
		showDir(start != null ? new File(start) : Environment.getExternalStorageDirectory());
	}

	/** Lists the parent ("..") first, then the folders, then (file mode) the files, by name. */
	void showDir(File dir) {
		currentDir = dir;
		entries.clear();
		names.clear();
		if (dir.getParentFile() != null) {
			entries.add(dir.getParentFile());
			names.add("..");
		}
		File[] files = dir.listFiles();
		if (files == null) {
			// a folder that can't be read lists nothing but ".."
			files = new File[0];
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				entries.add(f);
				names.add(f.getName() + "/");
			}
		}
		if (selectionMode == MODE_FILE) {
			for (File f : files) {
				if (f.isFile()) {
					entries.add(f);
					names.add(f.getName());
				}
			}
		}
		pathText.setText(dir.getAbsolutePath());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File f = entries.get(position);
		if (f.isDirectory()) {
			showDir(f);
		} else {
			finishWith(f);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.file_dialog_select) {
			finishWith(currentDir);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void finishWith(File f) {
		Intent data = new Intent();
		data.putExtra(RESULT_PATH, f.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}
