/*
 * Shows a splash layout, then after a short delay swaps in a salon picker and, when the device is
 * online, fetches the salon's states and locations and the latest app version in the background.
 * The fetched data fills two views: an expandable list with one group per state, and a flat list
 * that a search box filters by address text. Every way of picking a salon ends the same way: it
 * writes the salon id and name (or a fixed set of ids) into Globals, calls
 * Globals.refreshStaticVariables, and then starts SpaHome. Static fields for the context, location
 * list and list views are shared across instances and read by the static helpers. init has to run
 * before the location task, because the task uses the dialog and list that init creates.
 */
package com.fenvarix.depilbrazilwaxing.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.fenvarix.depilbrazilwaxing.MapHome;
import com.fenvarix.depilbrazilwaxing.R;
import com.fenvarix.depilbrazilwaxing.ServerMethod;
import com.fenvarix.depilbrazilwaxing.SpaHome;
import com.fenvarix.depilbrazilwaxing.constants.Globals;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiSalonHome extends Activity {

    EditText state;
    public static ArrayList<LocBean> locationsData;
    ImageButton b0;
    ImageButton b1;
    /**
     * Set in onCreate to the newest instance. The adapters, the progress dialog and the version
     * check all use it, so it refers to whichever screen was created last.
     */
    public static Context ctx;

    /**
     * Flat list of every location from the last response. init replaces it with an empty list and
     * TheLocation fills it. The search filter, the map screen and Globals.GlobalLocation all read
     * this same list.
     */
    public static ArrayList<LocBean> allLocations;
    TableRow city1;
    TableRow city2;
    TextView text1;
    EditText Statecity;

    ImageView image1;
    ImageView image2;
    ImageButton location;
    int t1;
    /**
     * 0 while the state list is hidden and 1 while it is shown. Tapping pickLocation toggles it,
     * and any typing in the search box sets it back to 0.
     */
    int showvalue = 0;
    int t2 = 0;
    String msg;
    ProgressDialog progressDialog;
    LocationAdapter adapter;
    /**
     * Static so that navigate can reach it. It holds the view from the instance that ran init most
     * recently.
     */
    static ListView locationListView;
    TextView text2;
    TableRow choosetome;
    RelativeLayout pickLocation;
    ImageView dropDownImage;
    String salonsInfoStr;
    Handler handler;
    Timer splashScreenTimer;
    private ArrayAdapter<String> listAdapter;
    static ExpandableListView lvExp;
    /**
     * -1 means no group has been expanded yet. The expand listener uses it to keep only one state
     * group open.
     */
    private int lastExpandedPosition = -1;
    Locdata locdata;

    /**
     * Replaced by the parsed response. Child clicks index into it by group and child position, so
     * it must be the same list the expandable adapter was given.
     */
    private List<State> states = new ArrayList<>();
    private List<Location> locations = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ctx = MultiSalonHome.this;

        splashScreenTimer = new Timer();
        handler = new Handler();
        // Timer runs its task on a background thread, so the layout swap is posted through the
        // Handler created here on the main thread; the main layout stays up for 2000 ms first,
        // unless SHOW_SPLASH was handed on as false.
        splashScreenTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        setContentView(R.layout.multisalon_home);
                        init();

                        // Offline: a modal alert is shown whose only button ends the process, and
                        // neither background request is started.
                        if (!Globals.haveInternet(MultiSalonHome.this)) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(MultiSalonHome.this);
                            alert.setTitle("Error");
                            alert.setCancelable(false);
                            alert.setMessage("Please check your internet connection and try again later.");
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    System.exit(0);
                                    return;
                                }
                            });
                            try {
                                alert.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            // Both tasks must start after init, which created the progress dialog
                            // and the empty allLocations list that TheLocation uses. The two
                            // requests run independently of each other.
                            new TheLocation().execute();
                            new CheckVersion().execute();
                        }
                    }
                });
            }

        }, getIntent().getBooleanExtra("SHOW_SPLASH", true) ? 2000 : 0);
    }

    @Override
    protected void onDestroy() {
        // A closed screen ends the splash timer and drops a setup it has already posted.
        splashScreenTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Binds the picker views and wires their listeners. It also resets allLocations to an empty
     * list, so results from any earlier run are dropped before TheLocation refills the list.
     */
    void init() {

        setContentView(R.layout.multisalon_home);
        Statecity = findViewById(R.id.State);
        msg = getIntent().getStringExtra("message");
        locationListView = findViewById(R.id.location_list);
        dropDownImage = findViewById(R.id.downarrow);
        pickLocation = findViewById(R.id.pick_layout);
        lvExp = findViewById(R.id.lvExp);
        // Not cancelable, so the screen is blocked until TheLocation dismisses the dialog in
        // onPostExecute.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Loading Locations..");
        progressDialog.setCancelable(false);
        choosetome = findViewById(R.id.choosetome);

        lvExp.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously open group so at most one state is expanded. For
                // example, opening group 2 while group 0 is open collapses 0 and records 2.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    lvExp.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        lvExp
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                        // Group and child positions map straight onto states, which TheLocation
                        // set to the same list it gave the adapter. salonId arrives as a string,
                        // so a non-numeric id throws NumberFormatException here.
                        String salonId = states.get(groupPosition).locations.get(childPosition).salonId;
                        Globals.SALON_ID = Integer.parseInt(salonId);
                        Globals.SALON_NAME = states.get(groupPosition).locations.get(childPosition).locationName;
                        // Id and name must be set before the refresh, which must run before
                        // SpaHome starts. The flat list and startSalon follow the same order.
                        Globals.refreshStaticVariables();
                        startActivity(new Intent(MultiSalonHome.this, SpaHome.class));
                        // Returning false reports the click as not handled to the list view.
                        return false;
                    }
                });


        pickLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                locationListView.setVisibility(View.GONE);

                Globals.log(ctx, "locationListView :" + locationListView);
                Globals.log(ctx, "showvalue :" + showvalue);
                Globals.log(ctx, "lvExp :" + lvExp);
                // The first tap shows the state list and turns the arrow 180 degrees. The next tap
                // hides the list and turns the arrow back. The flat search list is hidden in both
                // cases.
                if (showvalue == 0) {

                    lvExp.setVisibility(View.VISIBLE);
                    showvalue = 1;
                    rotate(180);
                    locationListView.setVisibility(View.GONE);
                } else {

                    lvExp.setVisibility(View.GONE);
                    showvalue = 0;
                    rotate(0);
                    locationListView.setVisibility(View.GONE);
                    Globals.log(ctx, "showvalue :" + showvalue);
                }
            }
        });

        Statecity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit hides the state list and resets the toggle, so the next pickLocation
                // tap opens the state list again.
                lvExp.setVisibility(View.GONE);
                showvalue = 0;
                // An emptied box puts the full list back into the adapter but keeps the flat list
                // hidden.
                if (s.length() == 0) {
                    adapter = new LocationAdapter(ctx, allLocations);
                    locationListView.setAdapter(adapter);

                    locationListView.setVisibility(View.GONE);
                } else
                    locationListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Case-insensitive substring match on address, which TheLocation builds as
                // name,zip. For example, typing "park" or "PARK" matches an address of "Oak
                // Park,12345".
                if (s.length() > 0) {
                    ArrayList<LocBean> dummyLocation = new ArrayList<LocBean>();
                    for (int j = 0; j < allLocations.size(); j++) {
                        System.out.print("s           " + s);
                        System.out.print("       address " + allLocations.get(j).address);
                        if (allLocations.get(j).address.toLowerCase().contains("" + s.toString().toLowerCase())) {

                            // Copies id, name, address and salon id into a new bean. The adapter
                            // reads only the name and the salon id.
                            LocBean pick = new LocBean();
                            pick.id = allLocations.get(j).id;
                            pick.salonename = allLocations.get(j).salonename;
                            pick.address = allLocations.get(j).address;
                            pick.salonid = allLocations.get(j).salonid;
                            dummyLocation.add(pick);
                        }
                    }
                    adapter = new LocationAdapter(ctx, dummyLocation);
                    locationListView.setAdapter(adapter);
                    locationListView.setVisibility(View.VISIBLE);

                }
            }
        });

        // Must exist before the search box, the map button or TheLocation touch it. Those run only
        // after this method returns.
        allLocations = new ArrayList<LocBean>();

        choosetome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MultiSalonHome.this, MapHome.class);
                // Hands the whole list to the map screen. The receiving screen has to read it
                // under this exact key.
                i.putExtra("locatio", allLocations);
                startActivity(i);
            }
        });


        // Formats a month/year field by adding a slash after the second typed character, and
        // resets the text colour for short input.
        EditText expiryDate = findViewById(R.id.et_expiry_date);
        expiryDate.addTextChangedListener(new TextWatcher() {

            // Text after the previous change. It lets the slash be added only when the text grew,
            // so deleting back to two characters does not add it again.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Globals.log(this, "\n");
                Globals.log(this, "beforeTextChanged :: CharSequence - s : " + s);
                Globals.log(this, "beforeTextChanged :: start : " + start);
                Globals.log(this, "beforeTextChanged :: count : " + count);
                Globals.log(this, "beforeTextChanged :: after : " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Globals.log(this, "\n");
                Globals.log(this, "onTextChanged :: CharSequence - s : " + s);
                Globals.log(this, "onTextChanged :: start : " + start);
                Globals.log(this, "onTextChanged :: count : " + count);
                Globals.log(this, "onTextChanged :: before : " + before);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Globals.log(this, "\n");
                Globals.log(this, "afterTextChanged :: Editable - s : " + s);

                Editable editable = expiryDate.getText();

                // append the separator once two characters have been typed
                if (editable.length() == 2) {
                    // Trace: typing "1" leaves previousText null, so it becomes "1". Typing "2"
                    // gives length 2 with previous length 1, so setText("12/") runs; that
                    // re-enters this method with length 3. Deleting the "/" gives length 2, but
                    // the previous length was 3, so nothing is added.
                    if (previousText != null && previousText.length() < editable.length()) {
                        expiryDate.setText(s + "/");
                        expiryDate.setSelection(expiryDate.length());
                    }
                }

                // Read after any setText, so it records "12/" rather than "12".
                previousText = expiryDate.getText().toString();

                if(editable.length()<=2) {
                    expiryDate.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    /**
     * Opens SpaHome with the salon name and the fromgal flag, but only when online. Otherwise it
     * shows an alert and stays on the current screen.
     */
    static void Salon(String salonName, Context ctx) {

        if (Globals.haveInternet(ctx)) {
            Intent intent = new Intent(ctx, SpaHome.class);
            intent.putExtra("salName", salonName);
            intent.putExtra("fromgal", true);

            ctx.startActivity(intent);
        } else {
            Globals.showAlert(ctx, "", "Please check your internet connection.");
        }

    }

    /**
     * A zero-length rotation kept with fillAfter leaves the arrow at the given angle. Each
     * rotation starts from 0, so rotate(0) returns the arrow to rest.
     */
    private void rotate(float degree) {
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(0);
        rotateAnim.setFillAfter(true);
        dropDownImage.startAnimation(rotateAnim);
    }

    /**
     * Positions 0 to 4 each write a fixed set of ids, coordinates and a name into Globals and
     * SpaHome, then the data is refreshed and SpaHome opens. Any other position changes nothing
     * and opens SpaHome with whatever values were set before. Positions 2 to 4 leave CONTACT_ID
     * and MENU_ID_3 through MENU_ID_6 at their earlier values.
     */
    public static void startSalon(Context context, int pos) {

        if (pos == 0) {
            Globals.SALON_ID = 556;
            Globals.SALON_ID_GC = 1305;
            Globals.APPT_ID = 6619;
            Globals.SPECIALS_ID = 6618;
            Globals.MENU_ID = 6622;
            Globals.MENU_ID_2 = 5903;
            Globals.MENU_ID_3 = 5904;
            Globals.MENU_ID_4 = 6004;
            Globals.MENU_ID_5 = 4385;
            Globals.MENU_ID_6 = 4386;

            Globals.CONTACT_ID = 6275;
            Globals.GALLERY_ID_1 = 6620;
            Globals.GALLERY_ID_2 = 5381;
            Globals.GALLERY_ID_3 = 7;
            Globals.GALLERY_ID_4 = 2719;
            Globals.GALLERY_ID_5 = 2993;

            Globals.EVENTS_ID = 6908;
            Globals.STAFF_ID_2 = 6621;
            Globals.LASTMIN_APPT_ID = 6909;


            SpaHome.lat = "32.860567";
            SpaHome.lon = "-96.7676651";

            Globals.SALON_NAME = "Example Salon - Dallas";
            Globals.IS_INTEGRATION_ENABLED = 1;

        } else if (pos == 1) {
            Globals.SALON_ID = 800;

            Globals.SALON_ID_GC = 1305;
            Globals.APPT_ID = 6625;
            Globals.SPECIALS_ID = 6623;
            Globals.MENU_ID = 6626;
            Globals.MENU_ID_2 = 5920;
            Globals.MENU_ID_3 = 5921;
            Globals.MENU_ID_4 = 6007;
            Globals.MENU_ID_5 = 4385;
            Globals.MENU_ID_6 = 4386;

            Globals.CONTACT_ID = 6281;
            Globals.GALLERY_ID_1 = 6624;
            Globals.GALLERY_ID_2 = 5380;
            Globals.GALLERY_ID_3 = 7;
            Globals.GALLERY_ID_4 = 2719;
            Globals.GALLERY_ID_5 = 2993;

            Globals.EVENTS_ID = 6912;
            Globals.STAFF_ID_2 = 6627;
            Globals.LASTMIN_APPT_ID = 6911;


            SpaHome.lat = "32.7523148";
            SpaHome.lon = "-97.3531463";

            Globals.SALON_NAME = "Example Salon - Fort Worth";
            Globals.IS_INTEGRATION_ENABLED = 1;

        } else if (pos == 2) {

            Globals.SALON_ID = 1243;
            Globals.SALON_ID_GC = 1305;
            Globals.APPT_ID = 4767;
            Globals.SPECIALS_ID = 5232;
            Globals.MENU_ID = 4770;
            Globals.MENU_ID_2 = 4104;

            Globals.GALLERY_ID_1 = 8578;
            Globals.GALLERY_ID_2 = 15;
            Globals.GALLERY_ID_3 = 14;
            Globals.GALLERY_ID_4 = 2722;
            Globals.GALLERY_ID_5 = 2998;

            Globals.EVENTS_ID = 5239;
            Globals.STAFF_ID_2 = 4771;
            Globals.LASTMIN_APPT_ID = 5698;


            SpaHome.lat = "33.0289072";
            SpaHome.lon = "-96.8298355";

            Globals.SALON_NAME = "Example Salon - Plano";
            Globals.IS_INTEGRATION_ENABLED = 1;

        } else if (pos == 3) {
            Globals.SALON_ID = 1247;
            Globals.APPT_ID = 4752;
            Globals.SALON_ID_GC = 1305;
            Globals.SPECIALS_ID = 5242;
            Globals.MENU_ID = 4756;
            Globals.MENU_ID_2 = 4105;

            Globals.GALLERY_ID_1 = 8582;
            Globals.GALLERY_ID_2 = 36;
            Globals.GALLERY_ID_3 = 35;
            Globals.GALLERY_ID_4 = 2722;
            Globals.GALLERY_ID_5 = 2998;

            Globals.EVENTS_ID = 5249;
            Globals.STAFF_ID_2 = 4753;
            Globals.LASTMIN_APPT_ID = 5701;


            SpaHome.lat = "32.663667";
            SpaHome.lon = "-97.133227";

            Globals.SALON_NAME = "Example Salon - Arlington";
            Globals.IS_INTEGRATION_ENABLED = 1;

        } else if (pos == 4) {
            Globals.SALON_ID = 1446;
            Globals.APPT_ID = 4752;
            Globals.SALON_ID_GC = 1305;
            Globals.SPECIALS_ID = 5242;
            Globals.MENU_ID = 4756;
            Globals.MENU_ID_2 = 4105;

            Globals.GALLERY_ID_1 = 8582;
            Globals.GALLERY_ID_2 = 36;
            Globals.GALLERY_ID_3 = 35;
            Globals.GALLERY_ID_4 = 2722;
            Globals.GALLERY_ID_5 = 2998;

            Globals.EVENTS_ID = 5249;
            Globals.STAFF_ID_2 = 4753;
            Globals.LASTMIN_APPT_ID = 5701;

            SpaHome.lat = "33.096397";
            SpaHome.lon = "-96.901581";

            Globals.SALON_NAME = "Example Salon The Colony";

            Globals.IS_INTEGRATION_ENABLED = 1;

        }
        // Runs once, after every assignment in the chosen branch, so the refresh sees the full set
        // of values.
        Globals.refreshStaticVariables();
        context.startActivity(new Intent(context, SpaHome.class));
    }

    /**
     * Fetches version JSON and, when status is true, compares current_version with the installed
     * version. A newer server version sends the user to the store prompt. Malformed JSON and
     * non-numeric versions are caught and only printed.
     */
    class CheckVersion extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            return ServerMethod.getSourceCode(Globals.URL_CHECK_VERSION);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                JSONObject jObject = new JSONObject(result);

                if (jObject.getBoolean("status")) {

                    String currentVersion = jObject.getString("current_version");
                    try {
                        // Compared as floats: for example, "2.1" against an installed 2.0 prompts,
                        // while "2.0" does not.
                        if (Float.parseFloat(currentVersion) > Globals.getVersionFloat(MultiSalonHome.ctx)) {
                            Globals.goPlayStore(ctx, Globals.SALON_NAME, "Please download latest " + Globals.SALON_NAME + " app from google playstore. Do you want to continue to download app?");
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Row adapter for the flat location list. Each row shows the salon name, and tapping a row
     * selects that salon.
     */
    class LocationAdapter extends BaseAdapter {

        LayoutInflater in;
        ArrayList<LocBean> llist = new ArrayList<LocBean>();
        TextView locationName;

        public LocationAdapter(Context ctx, ArrayList<LocBean> lst) {
            in = LayoutInflater.from(ctx);
            // Keeps the given list itself, so later changes to that list show up once the list
            // view redraws.
            llist = lst;
        }

        @Override
        public int getCount() {

            return llist.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and locationName points at the most recent
            // row.
            View vi = in.inflate(R.layout.location_item, null);
            locationName = vi.findViewById(R.id.location_name);
            locationName.setText(llist.get(position).salonename);

            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Same sequence as a child click in the state list: parse the id, set the
                    // name, refresh, then start SpaHome.
                    Globals.SALON_ID = Integer.parseInt(llist.get(position).salonid);
                    Globals.SALON_NAME = llist.get(position).salonename;
                    Log.d("da salon naame", llist.get(position).salonename);
                    Globals.refreshStaticVariables();
                    startActivity(new Intent(MultiSalonHome.this, SpaHome.class));

                }
            });

            return vi;
        }
    }

    /**
     * Has the public void (View) shape of a layout click handler. It posts a sample notification
     * that opens SpaHome.
     */
    public void test(View v) {
        Globals.log(this, "test().");
        Intent i = new Intent(this, SpaHome.class);
        showNotificationMessage(this, "Title", "Message", i);
    }

    /**
     * Creates and displays a notification
     */
    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        // CLEAR_TOP brings an existing SpaHome forward and closes the activities above it instead
        // of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Calls made in different milliseconds get different ids, so one notification does not
        // replace another. The long is cut to its low 32 bits.
        int notificationId = (int) System.currentTimeMillis();

        // Channels are required from Android 8. Creating a channel that already exists with this
        // id does nothing, so repeating the call on each notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("channel-01", name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // overwrite its extras with the latest intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent);

        builder.setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Starts a fresh picker. Passing false skips the 2000 ms splash delay in onCreate.
     */
    public static void navigate(Context context, boolean showSplash) {
        context.startActivity(new Intent(context, MultiSalonHome.class)
                .putExtra("SHOW_SPLASH", showSplash));
        // These static views belong to whichever instance last ran init, and this call hides them
        // on that instance, not necessarily on the one just started. Until one has, there are none.
        if (locationListView != null) {
            locationListView.setVisibility(View.GONE);
            lvExp.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the states and their locations for the salon id currently in Globals, parses them
     * with Gson into Locdata, and fills both lists.
     */
    class TheLocation extends AsyncTask<String, String, String> {

        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog was created by init, which is why this task is started only after init
            // has run.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            return ServerMethod.getSourceCode("https://salonapi.example/wssaloninfo_states/state_locations/" + Globals.SALON_ID);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null)
                progressDialog.dismiss();

            Log.d("Location",result);

            // Gson returns null for an empty response, which leads to the error alert below.
            Locdata locdata = gson.fromJson(result, Locdata.class);
            if (locdata != null) {

                // Child clicks look up states, so it is set to the same list the expandable
                // adapter receives.
                states = locdata.states;
                for (State state : locdata.states) {
                    locations = state.locations;
                }

                System.out.println("result : " + result);
                System.out.println("locdata : " + locdata);

                lvExp.setAdapter(new ExpandableListAdapter(locdata.states, ctx));

                // i numbers beans across all states in order. For example, 2 locations in the
                // first state and 3 in the second give ids 0 to 4.
                int i = 0;
                for (State state : locdata.states) {
                    locations = state.locations;
                    for(Location location : locations) {
                        LocBean pick = new LocBean();
                        pick.id = i + "";
                        // The search box matches against this name,zip string, so a zip code typed
                        // in the box also finds a location.
                        pick.address = location.locationName + "," + location.salonZip;
                        pick.salonename = location.locationName;
                        pick.lat = location.salonLatitude;
                        pick.log = location.salonLongitude;
                        pick.salonid = location.salonId;
                        // Appended to the list that init emptied. Globals.GlobalLocation is then
                        // pointed at this same list.
                        allLocations.add(pick);
                        i++;
                    }
                }

                System.out.println("allLocations : "+allLocations);



                Globals.GlobalLocation = allLocations;
                adapter = new LocationAdapter(ctx, allLocations);
                // Only the adapter changes, not the visibility, so the flat list stays hidden
                // until the user types.
                locationListView.setAdapter(adapter);
            } else {
                // The data could not be parsed, so the user sees an alert and the lists stay
                // empty.
                Globals.showAlertAndGoBack(ctx, "", "Something went wrong. Please try again");
            }

        }
    }

}
