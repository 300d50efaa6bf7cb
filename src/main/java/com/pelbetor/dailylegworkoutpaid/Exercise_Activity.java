/*
 * Runs the workout screen from launch to the end screen, and surfaceCreated is where it begins.
 * From the launch extras and the saved run state, surfaceCreated either starts a new workout,
 * resumes a saved one at its exercise and second, or shows the completed layout. A java.util.Timer
 * lowers counter once a second while holding the activity's lock and hands each tick to the UI
 * thread. There tickPresetWorkout, tickRandomWorkout or tickCustomWorkout draws the lead-in or the
 * countdown, and at zero asks playNextPresetExercise, pickRandomExercise or advanceCustomExercise
 * for the next exercise. Every move to a new exercise ends in a setExerciseN method, which sets
 * exerciseIndex before the label and video lookups that read it. finishWorkout stops the timer and
 * clears progress, then handles calories, completion counts, the rate prompt, reminders and Fit
 * sync.
 */
package com.pelbetor.dailylegworkoutpaid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one workout: a looping, muted video per exercise, a one-second Timer countdown with
 * READY/SET/GO lead-in, spoken or chimed cues, and a completed screen with calorie totals.
 * Progress is saved to the default SharedPreferences so the workout survives the activity
 * stopping. The activity is also passed to the Fit client builder as its connection listeners.
 */
public class Exercise_Activity extends Activity implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnClickListener, Animation.AnimationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Unit flags from the calorie settings. updateCalorieDisplay uses the weight as pounds only
	 * when weightInPounds is set. Otherwise it converts from kilograms, so a weight with neither
	 * flag set is also treated as kilograms.
	 */
	private boolean weightInPounds;
	private boolean weightInKilograms;
	/**
	 * Seconds actually counted in this workout. Each tick that shows a countdown number adds one,
	 * while lead-in ticks and the zero tick add none. A ten-exercise 30 second workout therefore
	 * reaches 300 over about 370 wall-clock seconds. The value is saved across pauses, restored in
	 * surfaceCreated and added to the day and week totals by saveWorkoutSeconds.
	 */
	private int secondsOfWorkoutCompleted;
	/**
	 * Exercise now on screen, from 1 to 30. 0 means none is active, both before the first pick and
	 * after finishWorkout. Every lookup table here reads it: name, muscles, hints, video file and
	 * cue file. The presets use it as three blocks: 1 to 10, 11 to 20 and 21 to 30.
	 */
	private int exerciseIndex;
	/**
	 * Seconds left in the current cycle. The Timer thread counts it down and the tick methods read
	 * it on the UI thread. A cycle starts at 37, 52 or 67 for 30, 45 or 60 second exercises,
	 * spends six ticks on READY/SET/GO and counts the exercise down to 1. At 0 the next exercise
	 * starts. It is saved with the rest of the progress, so a restored workout continues
	 * mid-cycle.
	 */
	int counter;
	/**
	 * Launch extra for the exercise length: 0, 1 or 2 means 30, 45 or 60 seconds. It picks the
	 * counter start value and decides which tick cases act as lead-in steps and which as counted
	 * seconds.
	 */
	private int workoutLength;
	/**
	 * Launch extra for the workout type. 0 to 2 are the preset blocks that start at exercises 1,
	 * 11 and 21, 3 is random and 4 is custom. It selects the advance method, the start exercise
	 * and the progress label format.
	 */
	private int workoutSelected;
	/**
	 * Launch extra naming which of three stored custom routines loadCustomRoutine reads. 0 uses
	 * the unsuffixed keys, and 1 and 2 use the keys ending in 2 and 3.
	 */
	private int workoutRoutine;
	/**
	 * Launch extra with the exercise a partial workout starts at. After that exercise the workout
	 * advances by the usual rule for workoutSelected; for presets that means running on to the end
	 * of its block.
	 */
	private int startFromExercise;
	private Bundle intentExtras;
	/**
	 * Source of the draws of 1 to 30 in pickUniqueRandomExercise.
	 */
	Random random;
	/**
	 * One flag per two-sided exercise pair. These five cover 21/22, 23/24, 25/26, 27/29 and 28/30.
	 * pickRandomExercise sets a flag when it queues the second side, so a random workout plays
	 * each side once, back to back. The flags are cleared at a new start and in finishWorkout,
	 * saved in onPause and onStop, and cleared by playExerciseNumber when stepping back inside the
	 * pair.
	 */
	private boolean legFigureFourSquatPlayedBoth;
	private boolean legInnerThighSidePlankPlayedBoth;
	private boolean legHamstringCurlsPlayedBoth;
	private boolean legDancersKickPlayedBoth;
	private boolean legTriangleTapKicksPlayedBoth;
	/**
	 * Exercise numbers drawn for random steps one to ten; 0 means the step has not been reached.
	 * pickUniqueRandomExercise compares each new draw with the filled slots to avoid repeats.
	 * skipToPreviousExercise walks them from the top down and zeroes the last filled one.
	 */
	private int randomNumberOne;
	private int randomNumberTwo;
	private int randomNumberThree;
	private int randomNumberFour;
	private int randomNumberFive;
	private int randomNumberSix;
	private int randomNumberSeven;
	private int randomNumberEight;
	private int randomNumberNine;
	private int randomNumberTen;
	/**
	 * Descriptors for the raw resource being handed to a player. Each is closed right after
	 * setDataSource returns, so the fields do not hold a file open between exercises.
	 */
	private AssetFileDescriptor videoAssetFd;
	private AssetFileDescriptor audioAssetFd;
	/**
	 * Custom routine plan. exerciseSlotK holds the position at which exercise K plays, and 0 means
	 * the exercise is not in the routine. advanceCustomExercise asks for positions 1 to 10 in
	 * turn, and playSlotExercise scans the slots in order for the requested one.
	 */
	private int exerciseSlot1;
	private int exerciseSlot2;
	private int exerciseSlot3;
	private int exerciseSlot4;
	private int exerciseSlot5;
	private int exerciseSlot6;
	private int exerciseSlot7;
	private int exerciseSlot8;
	private int exerciseSlot9;
	private int exerciseSlot10;
	private int exerciseSlot11;
	private int exerciseSlot12;
	private int exerciseSlot13;
	private int exerciseSlot14;
	private int exerciseSlot15;
	private int exerciseSlot16;
	private int exerciseSlot17;
	private int exerciseSlot18;
	private int exerciseSlot19;
	private int exerciseSlot20;
	private int exerciseSlot21;
	private int exerciseSlot22;
	private int exerciseSlot23;
	private int exerciseSlot24;
	private int exerciseSlot25;
	private int exerciseSlot26;
	private int exerciseSlot27;
	private int exerciseSlot28;
	private int exerciseSlot29;
	private int exerciseSlot30;
	private ScrollView scrollView;
	/**
	 * Default SharedPreferences, fetched again before most uses. preferencesEditor is a fresh
	 * edit() each time, and every write batch ends in commit(), which writes synchronously, so a
	 * following read sees the new values.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Sound setting, read in surfaceCreated with a default of on. When it is off, no audio focus
	 * is requested and no cue, chime or finish sound is started.
	 */
	boolean soundEnabled;
	/**
	 * Separate switch for the start-of-counting chime. The high chime at the first counted second,
	 * and the focus request one tick before it, need both this and soundEnabled.
	 */
	private boolean startAudioEnabled;
	/**
	 * Mirrors the persisted isrunningkey: true from a new start until finishWorkout. onPause and
	 * onStop save the full progress only while it is true, and surfaceCreated uses it to resume
	 * instead of starting over.
	 */
	private boolean workoutRunning;
	/**
	 * Start requests read from preferences in surfaceCreated. A complete workout starts at the
	 * beginning of the selected type, and a partial one starts at startFromExercise. Both are
	 * saved back as false once the start has happened, so a later surfaceCreated resumes rather
	 * than restarting.
	 */
	private boolean completeWorkout;
	private boolean partialWorkout;
	/**
	 * True after finishWorkout, and false again as soon as any exercise is set. It is saved in
	 * onPause and onStop so that surfaceCreated can show the completed layout when no workout is
	 * running.
	 */
	private boolean workoutIsComplete;
	/**
	 * Label text saved by onPause and onStop, read in onCreate and surfaceCreated. The resume
	 * branch of surfaceCreated puts it back on screen before the current exercise is reloaded.
	 */
	private String savedRemainingExercises;
	private String savedExerciseName;
	private String savedTargetMuscles;
	private String savedTargetMuscles2;
	private String savedHints;
	/**
	 * Fades run on fadeView: a fade-in whenever an exercise is set, and a fade-out at the last
	 * counted second. onAnimationEnd hides fadeView after either one.
	 */
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private AudioManager audioManager;
	/**
	 * Step of a random workout, raised before each pick; reaching 11 finishes the workout. Any
	 * nonzero value also makes startWorkoutTimer choose the random tick.
	 */
	private int randomSequenceNumber;
	/**
	 * Position in a custom routine, raised before each advance; reaching 11 finishes the workout.
	 * skipToPreviousExercise lowers it. A nonzero value makes startWorkoutTimer choose the custom
	 * tick when the random test does not already apply.
	 */
	private int customSequenceNumber;
	/**
	 * Flags for the remaining two-sided pairs: 1/4, 2/5, 3/6, 9/10, 11/13, 12/14 and 18/19. They
	 * follow the same rules as the five pair flags declared earlier.
	 */
	private boolean sideLegLiftPlayedBoth;
	private boolean sideLegKickPlayedBoth;
	private boolean innerThighRaisePlayedBoth;
	private boolean staticLungePlayedBoth;
	private boolean kneelingLegLiftPlayedBoth;
	private boolean kneelingLegKickPlayedBoth;
	private boolean singleLegDeadliftPlayedBoth;
	long startTimeMillis;
	/**
	 * Completed-workout count, read and raised in finishWorkout. Its value decides when the rate
	 * prompt appears.
	 */
	private int numberOfCompletedWorkouts;
	/**
	 * Set when onConnectionFailed starts a Fit resolution screen. onResume retries the connection
	 * only while it is true, and surfaceCreated clears it.
	 */
	private boolean fitResolutionCalled;
	Random secondRandom;
	/**
	 * Lets onWindowFocusChanged fit the static end-screen labels on its first call only.
	 */
	private boolean focusInitialized;
	/**
	 * Instructions setting, read in onStart so that a change made in the settings screen applies
	 * on return. When on, the screen shows the exercise name, the first muscle label and the
	 * hints, and the cue is spoken. When off, it shows the workout title and the second muscle
	 * label, and the cue is a chime.
	 */
	private boolean instructionsEnabled;
	private RelativeLayout exerciseLayout;
	/**
	 * Player for the exercise video. It is created lazily and reset for each exercise, and
	 * released in finishWorkout, surfaceDestroyed and onDestroy. A null value means
	 * loadExerciseVideo must build it again.
	 */
	private MediaPlayer videoPlayer;
	/**
	 * One player shared by cues, chimes and the finish sound. Starting any of them resets it,
	 * which cuts off whatever sound was still playing. It is released in onStop and onDestroy.
	 */
	private MediaPlayer audioPlayer;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Created in onCreate on the main thread, so every runnable posted to it runs on the UI
	 * thread.
	 */
	private Handler handler;
	private Button settingsButton;
	/**
	 * Transport buttons. Skipping and pausing disable them for 500 ms, and the runnables posted
	 * for that delay turn them back on, which spaces out rapid repeated taps.
	 */
	Button pauseButton;
	Button playButton;
	Button skipForwardButton;
	Button skipBackwardButton;
	private ImageView borderImage;
	private ImageView fadeView;
	/**
	 * End-of-workout screen. onResume reads its visibility to decide whether to refresh the
	 * calorie figures and let the display sleep.
	 */
	private RelativeLayout workoutCompletedLayout;
	private Button facebookButton;
	private Button twitterButton;
	private Button shareButton;
	private Button rateButton;
	private Button getFullButton;

	private TextView calorieTitle;
	private TextView calorieThisWorkoutTitle;
	private TextView calorieTodayTitle;
	private TextView calorieThisWeekTitle;
	private TextView calorieThisWorkoutDisplay;
	private TextView calorieTodayDisplay;
	private TextView calorieThisWeekDisplay;
	private TextView calorieNote;
	/**
	 * Calorie settings filled by loadCalorieSettings. A weight of 0 makes updateCalorieDisplay
	 * show placeholders and the weight note instead of numbers.
	 */
	private boolean calorieTrackingEnabled;
	private int userWeight;

	private TextView exerciseTimeDisplay;
	private TextView remainingExercisesDisplay;
	TextView readySetGoLabel;
	private TextView exerciseNameLabel;
	private TextView targetMusclesLabel;
	private TextView targetMusclesTwoLabel;
	private TextView hintsLabel;

	/**
	 * Fit connection, built once by buildFitClient and kept for the activity's life.
	 * surfaceDestroyed disconnects it without clearing the field, so a later build connects the
	 * same client again.
	 */
	GoogleApiClient fitClient = null;

	/**
	 * The one active countdown. A cancelled Timer cannot be scheduled again, so startWorkoutTimer
	 * cancels the old one and creates a new Timer every time.
	 */
	private Timer workoutTimer;

	/**
	 * Set once a connection failure is being resolved or is found unresolvable. Later failures in
	 * this activity then return early instead of starting another resolution.
	 */
	private boolean fitResolvingError = false;

	/**
	 * The three tick runnables are what the Timer thread posts through runOnUiThread, so the tick
	 * methods change views only on the UI thread.
	 */
	private Runnable tickCustomRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			tickCustomWorkout();
		}
	};

	private Runnable tickPresetRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			tickPresetWorkout();
		}
	};

	private Runnable tickRandomRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			tickRandomWorkout();
		}
	};

	/**
	 * Posted by finishWorkout with a one second delay, so the dialog opens over the completed
	 * screen.
	 */
	private Runnable showRatePromptRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			showRatePrompt();
		}
	};

	/**
	 * Posted by finishWorkout 500 ms after the completed layout is shown, and sets that layout
	 * visible once more.
	 */
	private Runnable resetWorkoutRunnable = new Runnable() {
		@Override
		public void run() {
			workoutCompletedLayout.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Re-enables all four transport buttons 500 ms after skipBackward disabled them.
	 */
	private Runnable skipBackRunnable = new Runnable() {
		@Override
		public void run() {
			skipForwardButton.setEnabled(true);
			skipBackwardButton.setEnabled(true);
			pauseButton.setEnabled(true);
			playButton.setEnabled(true);
		}
	};

	/**
	 * The same re-enable step after skipForward, on its own runnable.
	 */
	private Runnable skipForwardRunnable = new Runnable() {
		@Override
		public void run() {
			skipForwardButton.setEnabled(true);
			skipBackwardButton.setEnabled(true);
			pauseButton.setEnabled(true);
			playButton.setEnabled(true);
		}
	};

	/**
	 * Runs 500 ms after pauseWorkout. It re-enables the three buttons pauseWorkout disabled, then
	 * hides pause and shows play, so the play button appears only after the delay.
	 */
	private Runnable pauseRunnable = new Runnable() {
		@Override
		public void run() {
			skipForwardButton.setEnabled(true);
			skipBackwardButton.setEnabled(true);
			pauseButton.setEnabled(true);
			pauseButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Builds the Fit client
	 */
	private Runnable fitSyncRunnable = new Runnable() {
		// Posted one second after a first build attempt. buildFitClient keeps the existing client
		// and connects only when it is neither connected nor connecting, so the repeat never
		// creates a second client.
		@Override
		public void run() {
			buildFitClient();
		}
	};

	/**
	 * Every setExerciseN runs the same steps in the same order: start the fade-in, request audio
	 * focus, set exerciseIndex, clear workoutIsComplete, then refresh the progress label, name,
	 * muscles, hints and video. exerciseIndex must be assigned before the update calls, since each
	 * of them reads it.
	 */
	private void setExercise30() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 30;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise29() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 29;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise28() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 28;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise27() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 27;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise26() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 26;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise25() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 25;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise24() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 24;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise23() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 23;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise22() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 22;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise21() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 21;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise20() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 20;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise19() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 19;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise18() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 18;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise17() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 17;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	/**
	 * Sets the label from the per-exercise string, then, with instructions off, replaces it with
	 * the title of the selected workout. An index outside 1 to 30 leaves the text unchanged unless
	 * the instructions-off branch replaces it.
	 */
	private void updateExerciseName() {

		switch (exerciseIndex) {
		case 1:
			exerciseNameLabel.setText(R.string.animation_leg_1);
			break;
		case 2:
			exerciseNameLabel.setText(R.string.animation_leg_2);
			break;
		case 3:
			exerciseNameLabel.setText(R.string.animation_leg_3);
			break;
		case 4:
			exerciseNameLabel.setText(R.string.animation_leg_4);
			break;
		case 5:
			exerciseNameLabel.setText(R.string.animation_leg_5);
			break;
		case 6:
			exerciseNameLabel.setText(R.string.animation_leg_6);
			break;
		case 7:
			exerciseNameLabel.setText(R.string.animation_leg_7);
			break;
		case 8:
			exerciseNameLabel.setText(R.string.animation_leg_8);
			break;
		case 9:
			exerciseNameLabel.setText(R.string.animation_leg_9);
			break;
		case 10:
			exerciseNameLabel.setText(R.string.animation_leg_10);
			break;
		case 11:
			exerciseNameLabel.setText(R.string.animation_leg_11);
			break;
		case 12:
			exerciseNameLabel.setText(R.string.animation_leg_12);
			break;
		case 13:
			exerciseNameLabel.setText(R.string.animation_leg_13);
			break;
		case 14:
			exerciseNameLabel.setText(R.string.animation_leg_14);
			break;
		case 15:
			exerciseNameLabel.setText(R.string.animation_leg_15);
			break;
		case 16:
			exerciseNameLabel.setText(R.string.animation_leg_16);
			break;
		case 17:
			exerciseNameLabel.setText(R.string.animation_leg_17);
			break;
		case 18:
			exerciseNameLabel.setText(R.string.animation_leg_18);
			break;
		case 19:
			exerciseNameLabel.setText(R.string.animation_leg_19);
			break;
		case 20:
			exerciseNameLabel.setText(R.string.animation_leg_20);
			break;
		case 21:
			exerciseNameLabel.setText(R.string.animation_leg_21);
			break;
		case 22:
			exerciseNameLabel.setText(R.string.animation_leg_22);
			break;
		case 23:
			exerciseNameLabel.setText(R.string.animation_leg_23);
			break;
		case 24:
			exerciseNameLabel.setText(R.string.animation_leg_24);
			break;
		case 25:
			exerciseNameLabel.setText(R.string.animation_leg_25);
			break;
		case 26:
			exerciseNameLabel.setText(R.string.animation_leg_26);
			break;
		case 27:
			exerciseNameLabel.setText(R.string.animation_leg_27);
			break;
		case 28:
			exerciseNameLabel.setText(R.string.animation_leg_28);
			break;
		case 29:
			exerciseNameLabel.setText(R.string.animation_leg_29);
			break;
		case 30:
			exerciseNameLabel.setText(R.string.animation_leg_30);
			break;
		}

		// Sets exercise name for instructions setting OFF
		if (instructionsEnabled == false) { // SETTINGS MENU - INSTRUCTIONS SETTING OFF
			if (workoutSelected == 0) { // Workout 1 selected
				exerciseNameLabel.setText(R.string.Workout_1);
			} else if (workoutSelected == 1) { // Workout 2 selected
				exerciseNameLabel.setText(R.string.Workout_2);
			} else if (workoutSelected == 2) { // Workout 3 selected
				exerciseNameLabel.setText(R.string.Workout_3);
			} else if (workoutSelected == 3) { // Random workout selected
				exerciseNameLabel.setText(R.string.Random_Workout);
			} else if (workoutSelected == 4) { // Custom routine selected
				exerciseNameLabel.setText(R.string.Custom_Workout);
			}
		}

		// Shrinks the font when the chosen text is wider than the label. Nothing here raises the
		// size again, so the label keeps the smallest size it has needed so far.
		fitTextToWidth(exerciseNameLabel);
	}

	/**
	 * Builds one bullet line of target muscles for exerciseIndex. It uses string resources with
	 * instructions off and fixed English text with them on. The line is shown in whichever of the
	 * two muscle labels belongs to the current setting.
	 */
	private void updateTargetMuscles() {

		String targetMusclesString = "";

		// Unfilled names stay empty, and the join below uses the first empty name to tell where
		// the list ends.
		String muscle1 = "";
		String muscle2 = "";
		String muscle3 = "";
		String muscle4 = "";
		String muscle5 = "";
		String muscle6 = "";
		String muscle7 = "";
		String muscle8 = "";
		String muscle9 = "";

		// The opening bullet, closing bullet and separator are resource strings placed around and
		// between the names.
		String start = getString(R.string.firstBullet);
		String end = getString(R.string.lastBullet);
		String divider = getString(R.string.dividerString);

		//SETTINGS MENU - INSTRUCTIONS SETTING OFF
		if (instructionsEnabled == false) {

			switch (exerciseIndex) {
			case 1:
				muscle1 = getString(R.string.Outer_Thighs);
				break;
			case 2:
				muscle1 = getString(R.string.Outer_Thighs);
				break;
			case 3:
				muscle1 = getString(R.string.Inner_Thighs);
				break;
			case 4:
				muscle1 = getString(R.string.Outer_Thighs);
				break;
			case 5:
				muscle1 = getString(R.string.Outer_Thighs);
				break;
			case 6:
				muscle1 = getString(R.string.Inner_Thighs);
				break;
			case 7:
				muscle1 = getString(R.string.Back_of_Thighs);
				break;
			case 8:
				muscle1 = getString(R.string.Front_of_Thighs);
				break;
			case 9:
				muscle1 = getString(R.string.Hamstrings);
				muscle2 = getString(R.string.Quads);
				muscle3 = getString(R.string.Butt);
				break;
			case 10:
				muscle1 = getString(R.string.Hamstrings);
				muscle2 = getString(R.string.Quads);
				muscle3 = getString(R.string.Butt);
				break;
			case 11:
				muscle1 = getString(R.string.Outer_Thighs);
				break;
			case 12:
				muscle1 = getString(R.string.Outer_Thighs);
				break;
			case 13:
				muscle1 = getString(R.string.Outer_Thighs);
				break;
			case 14:
				muscle1 = getString(R.string.Outer_Thighs);
				break;
			case 15:
				muscle1 = getString(R.string.Front_of_Thighs);
				break;
			case 16:
				muscle1 = getString(R.string.Hamstrings);
				muscle2 = getString(R.string.Quads);
				muscle3 = getString(R.string.Butt);
				break;
			case 17:
				muscle1 = getString(R.string.Hamstrings);
				muscle2 = getString(R.string.Quads);
				muscle3 = getString(R.string.Butt);
				break;
			case 18:
				muscle1 = getString(R.string.Hamstrings);
				muscle2 = getString(R.string.Quads);
				muscle3 = getString(R.string.Butt);
				break;
			case 19:
				muscle1 = getString(R.string.Hamstrings);
				muscle2 = getString(R.string.Quads);
				muscle3 = getString(R.string.Butt);
				break;
			case 20:
				muscle1 = getString(R.string.Hamstrings);
				muscle2 = getString(R.string.Quads);
				muscle3 = getString(R.string.Butt);
				break;
			case 21:
				muscle1 = getString(R.string.Quads);
				muscle2 = getString(R.string.Thighs);
				break;
			case 22:
				muscle1 = getString(R.string.Quads);
				muscle2 = getString(R.string.Thighs);
				break;
			case 23:
				muscle1 = getString(R.string.Inner_Thighs);
				break;
			case 24:
				muscle1 = getString(R.string.Inner_Thighs);
				break;
			case 25:
				muscle1 = getString(R.string.Hamstrings);
				break;
			case 26:
				muscle1 = getString(R.string.Hamstrings);
				break;
			case 27:
				muscle1 = getString(R.string.Thighs);
				muscle2 = getString(R.string.Hips);
				break;
			case 28:
				muscle1 = getString(R.string.Thighs);
				muscle2 = getString(R.string.Hips);
				break;
			case 29:
				muscle1 = getString(R.string.Thighs);
				muscle2 = getString(R.string.Hips);
				break;
			case 30:
				muscle1 = getString(R.string.Thighs);
				muscle2 = getString(R.string.Hips);
				break;
			}

		}
		
		//SETTINGS MENU - INSTRUCTIONS SETTING ON - Show exercise instructions
		if (instructionsEnabled == true) {
			
			switch (exerciseIndex) {
			case 1:
				muscle1 = "Outer Thighs";
				break;
			case 2:
				muscle1 = "Outer Thighs";
				break;
			case 3:
				muscle1 = "Inner Thighs";
				break;
			case 4:
				muscle1 = "Outer Thighs";
				break;
			case 5:
				muscle1 = "Outer Thighs";
				break;
			case 6:
				muscle1 = "Inner Thighs";
				break;
			case 7:
				muscle1 = "Back of Thighs";
				break;
			case 8:
				muscle1 = "Front of Thighs";
				break;
			case 9:
				muscle1 = "Hamstrings";
				muscle2 = "Quads";
				muscle3 = "Butt";
				break;
			case 10:
				muscle1 = "Hamstrings";
				muscle2 = "Quads";
				muscle3 = "Butt";
				break;
			case 11:
				muscle1 = "Outer Thighs";
				break;
			case 12:
				muscle1 = "Outer Thighs";
				break;
			case 13:
				muscle1 = "Outer Thighs";
				break;
			case 14:
				muscle1 = "Outer Thighs";
				break;
			case 15:
				muscle1 = "Front of Thighs";
				break;
			case 16:
				muscle1 = "Hamstrings";
				muscle2 = "Quads";
				muscle3 = "Butt";
				break;
			case 17:
				muscle1 = "Hamstrings";
				muscle2 = "Quads";
				muscle3 = "Butt";
				break;
			case 18:
				muscle1 = "Hamstrings";
				muscle2 = "Quads";
				muscle3 = "Butt";
				break;
			case 19:
				muscle1 = "Hamstrings";
				muscle2 = "Quads";
				muscle3 = "Butt";
				break;
			case 20:
				muscle1 = "Hamstrings";
				muscle2 = "Quads";
				muscle3 = "Butt";
				break;
			case 21:
				muscle1 = "Quads";
				muscle2 = "Thighs";
				break;
			case 22:
				muscle1 = "Quads";
				muscle2 = "Thighs";
				break;
			case 23:
				muscle1 = "Inner Thighs";
				break;
			case 24:
				muscle1 = "Inner Thighs";
				break;
			case 25:
				muscle1 = "Hamstrings";
				break;
			case 26:
				muscle1 = "Hamstrings";
				break;
			case 27:
				muscle1 = "Thighs";
				muscle2 = "Hips";
				break;
			case 28:
				muscle1 = "Thighs";
				muscle2 = "Hips";
				break;
			case 29:
				muscle1 = "Thighs";
				muscle2 = "Hips";
				break;
			case 30:
				muscle1 = "Thighs";
				muscle2 = "Hips";
				break;
			}

		}

		// Joins the target muscles with dividers
		if (muscle2.length() == 0) {
			// Example: exercise 9 fills three names and leaves muscle4 empty, so the third branch
			// builds firstBullet, Hamstrings, divider, Quads, divider, Butt, lastBullet. With
			// exerciseIndex 0 no name is set, and the result is just the two bullets with nothing
			// between them.
			targetMusclesString = targetMusclesString.concat(start).concat(muscle1).concat(end);
		} else if (muscle3.length() == 0) {
			targetMusclesString = targetMusclesString.concat(start).concat(muscle1).concat(divider).concat(muscle2).concat(end);
		} else if (muscle4.length() == 0) {
			targetMusclesString = targetMusclesString.concat(start).concat(muscle1).concat(divider).concat(muscle2).concat(divider).concat(muscle3).concat(end);
		} else if (muscle5.length() == 0) {
			targetMusclesString = targetMusclesString.concat(start).concat(muscle1).concat(divider).concat(muscle2).concat(divider).concat(muscle3).concat(divider).concat(muscle4).concat(end);
		} else if (muscle6.length() == 0) {
			targetMusclesString = targetMusclesString.concat(start).concat(muscle1).concat(divider).concat(muscle2).concat(divider).concat(muscle3).concat(divider).concat(muscle4).concat(divider).concat(muscle5).concat(end);
		} else if (muscle7.length() == 0) {
			targetMusclesString = targetMusclesString.concat(start).concat(muscle1).concat(divider).concat(muscle2).concat(divider).concat(muscle3).concat(divider).concat(muscle4).concat(divider).concat(muscle5).concat(divider).concat(muscle6).concat(end);
		} else if (muscle8.length() == 0) {
			targetMusclesString = targetMusclesString.concat(start).concat(muscle1).concat(divider).concat(muscle2).concat(divider).concat(muscle3).concat(divider).concat(muscle4).concat(divider).concat(muscle5).concat(divider).concat(muscle6).concat(divider).concat(muscle7).concat(end);
		} else if (muscle9.length() == 0) {
			targetMusclesString = targetMusclesString.concat(start).concat(muscle1).concat(divider).concat(muscle2).concat(divider).concat(muscle3).concat(divider).concat(muscle4).concat(divider).concat(muscle5).concat(divider).concat(muscle6).concat(divider).concat(muscle7).concat(divider).concat(muscle8).concat(end);
		}

		// Displays the target muscles for instructions ON vs OFF
		if (instructionsEnabled == true) {
			targetMusclesLabel.setText(targetMusclesString);
		} else {
			targetMusclesTwoLabel.setText(targetMusclesString);
		}

		if (instructionsEnabled == true) {
			// Only the instructions-on label is fitted to its width. The second label keeps its
			// size.
			fitTextToWidth(targetMusclesLabel);
		}

		// Displays the target muscles for instructions ON vs OFF
		if (instructionsEnabled == true) {
			targetMusclesLabel.setVisibility(View.VISIBLE);
			targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
		} else {
			targetMusclesLabel.setVisibility(View.INVISIBLE);
			targetMusclesTwoLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the hint text for the current exercise even when the hints will be hidden. onPause
	 * saves the label text either way, and a resumed workout restores it, so only visibility
	 * depends on the instructions setting.
	 */
	private void updateHints() {

		switch (exerciseIndex) {
		case 1:
			hintsLabel.setText("-Lie on your left side and place elbow under shoulder\n-Lift right leg up to 45 degrees, then lower without collapsing onto bottom foot\n-Repeat");
			break;
		case 2:
			hintsLabel.setText("-Lie on your left side and place elbow under shoulder\n-Lift right leg up to hip distance\n-Flex foot to reach leg forward\n-Point foot to pull leg back and repeat");
			break;
		case 3:
			hintsLabel.setText("-Lie on your left side and place elbow under shoulder\n-Bend top leg, place it in front of body\n-Lift bottom leg up off floor\n-Lower leg down without touching floor and repeat");
			break;
		case 4:
			hintsLabel.setText("-Lie on your right side and place elbow under shoulder\n-Lift left leg up to 45 degrees, then lower without collapsing onto bottom foot\n-Repeat");
			break;
		case 5:
			hintsLabel.setText("-Lie on your right side and place elbow under shoulder\n-Lift left leg up to hip distance\n-Flex foot to reach leg forward\n-Point foot to pull leg back and repeat");
			break;
		case 6:
			hintsLabel.setText("-Lie on your right side and place elbow under shoulder\n-Bend top leg, place it in front of body\n-Lift bottom leg up off floor\n-Lower leg down without touching floor and repeat");
			break;
		case 7:
			hintsLabel.setText("-Lie down, propped up onto elbows\n-Hold dumbbell between ankles\n-Bend knees and draw feet up toward butt\n-Slowly lower legs without touching floor and repeat");
			break;
		case 8:
			hintsLabel.setText("-Sit up straight with both legs extended, feet flexed\n-Keeping abs tight, lift one leg off floor, engaging top of thigh\n-Slowly lower to floor and repeat on other side");
			break;
		case 9:
			hintsLabel.setText("-Stand in lunge stance, right leg forward, left leg back\n-Slowly drop back knee toward floor, bend front leg\n-Squeeze glutes as you return to starting position\n-Repeat");
			break;
		case 10:
			hintsLabel.setText("-Stand in lunge stance, left leg forward, right leg back\n-Slowly drop back knee toward floor, bend front leg\n-Squeeze glutes as you return to starting position\n-Repeat");
			break;
		case 11:
			hintsLabel.setText("-Kneel on left knee, left arm under shoulder, right hand on top hip\n-Extend right leg away from body\n-Lift right leg up to hip distance\n-Lower leg without touching floor and repeat");
			break;
		case 12:
			hintsLabel.setText("-Kneel on left knee, left arm under shoulder, right hand on top hip\n-Lift right leg up to hip distance\n-Flex foot to reach leg forward\n-Point foot to pull leg back and repeat");
			break;
		case 13:
			hintsLabel.setText("-Kneel on right knee, right arm under shoulder, left hand on top hip\n-Extend left leg away from body\n-Lift left leg up to hip distance\n-Lower leg without touching floor and repeat");
			break;
		case 14:
			hintsLabel.setText("-Kneel on right knee, right arm under shoulder, left hand on top hip\n-Lift left leg up to hip distance\n-Flex foot to reach leg forward\n-Point foot to pull leg back and repeat");
			break;
		case 15:
			hintsLabel.setText("-Stand up straight with abs tight and feet hip distance apart\n-Lift one leg up as high as you can, keeping knee straight\n-Lower down with control and repeat on other side");
			break;
		case 16:
			hintsLabel.setText("-Stand up straight with abs tight and feet hip distance apart\n-Step back diagonally with one foot, bending at both knees\n-Lower body to floor\n-Return to starting position and repeat on other side");
			break;
		case 17:
			hintsLabel.setText("-Stand up straight with abs tight and feet hip distance apart\n-Bend knees and squat down sticking butt out behind you\n-Your elbows should touch the inside of your knees\n-Squeeze glutes as you return to starting position");
			break;
		case 18:
			hintsLabel.setText("-Stand up straight with feet hip distance apart, dumbbell in right hand, left hand on hip\n-Slowly lift left leg up behind you as you hinge from hips\n-Simultaneously, lower right arm toward floor, abs tight\n-Slowy return to starting position");
			break;
		case 19:
			hintsLabel.setText("-Stand up straight with feet hip distance apart, dumbbell in left hand, right hand on hip\n-Slowly lift right leg up behind you as you hinge from hips\n-Simultaneously, lower left arm toward floor, abs tight\n-Slowy return to starting position");
			break;
		case 20:
			hintsLabel.setText("-Stand up straight with feet hip distance apart, arms crossed\n-Bend knees and squat down, sticking butt out behind you\n-Jump up with both feet off floor\n-Land softly, drop back into squat and repeat");
			break;
		case 21:
			hintsLabel.setText("-From standing position, cross left foot over right knee (Your body will look like the number 4)\n-Slowly bend right knee, sticking butt out behind you\n-Squat down only a few inches, then return to starting position, repeat");
			break;
		case 22:
			hintsLabel.setText("-From standing position, cross right foot over left knee (Your body will look like the number 4)\n-Slowly bend left knee, sticking butt out behind you\n-Squat down only a few inches, then return to starting position, repeat");
			break;
		case 23:
			hintsLabel.setText("-Side plank position with right hand on floor, left hand on left hip\n-Bend left knee, then lift right leg straight up off floor\n-Continue to lift right leg up and down, maintaining a side plank position");
			break;
		case 24:
			hintsLabel.setText("-Side plank position with left hand on floor, right hand on right hip\n-Bend right knee, then lift left leg straight up off floor\n-Continue to lift left leg up and down, maintaining a side plank position");
			break;
		case 25:
			hintsLabel.setText("-On all fours, extend right leg back, parallel to floor\n-Keeping right foot flexed, bend knee and draw foot closer to butt\n-Straighten leg back to starting position, squeezing butt tightly throughout exercise");
			break;
		case 26:
			hintsLabel.setText("-On all fours, extend left leg back, parallel to floor\n-Keeping left foot flexed, bend knee and draw foot closer to butt\n-Straighten leg back to starting position, squeezing butt tightly throughout exercise");
			break;
		case 27:
			hintsLabel.setText("-Lie on left side, bend right knee and drag right foot up the inside of left leg\n-Extend right leg straight up toward ceiling, flexing foot\n-Lower leg down and repeat");
			break;
		case 28:
			hintsLabel.setText("-On left side, reach right leg straight on high diagonal\n-Lower leg down in front of left leg and tap floor three times\n-Reach leg straight on high diagonal, then lower leg down behind left leg and tap floor three times, repeat");
			break;
		case 29:
			hintsLabel.setText("-Lie on right side, bend left knee and drag left foot up the inside of right leg\n-Extend left leg straight up toward ceiling, flexing foot\n-Lower leg down and repeat");
			break;
		case 30:
			hintsLabel.setText("-On right side, reach left leg straight on high diagonal\n-Lower leg down in front of right leg and tap floor three times\n-Reach leg straight on high diagonal, then lower leg down behind right leg and tap floor three times, repeat");
			break;
		}

		// Displays exercise hints for instructions ON vs OFF
		if (instructionsEnabled == true) {
			hintsLabel.setVisibility(View.VISIBLE);
		} else {
			hintsLabel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Ends the workout. It banks and shows the calories, stops the timer and video, clears all
	 * progress state, shows the completed screen with its sound, then updates the completion
	 * count, rate prompt and reminders. Its callers, the ticks at counter 0, skipForward,
	 * skipToPreviousExercise and surfaceCreated, all run on the UI thread.
	 */
	private void finishWorkout() {

		// Saves the seconds spent exercising
		saveWorkoutSeconds();
		// Must come after saveWorkoutSeconds, because the today and this-week figures are read
		// back from the totals it has just committed.
		updateCalorieDisplay();

		FlurryAgent.logEvent("Workout Completed");

		// Cancels the workout timer
		if (workoutTimer != null) {
			// Cancelling stops further ticks from being scheduled, so no later tick can pick
			// another exercise after the reset below.
			workoutTimer.cancel();
			workoutTimer.purge();
		}

		// Reset the video player
		if (videoPlayer != null) {
			videoPlayer.stop();
		}
		if (videoPlayer != null) {
			videoPlayer.release();
			videoPlayer = null;
		}

		// Resets all the variables to 0 or False
		workoutIsComplete = true;
		completeWorkout = false;
		partialWorkout = false;
		exerciseIndex = 0;
		randomSequenceNumber = 0;
		customSequenceNumber = 0;
		sideLegLiftPlayedBoth = false;
		sideLegKickPlayedBoth = false;
		innerThighRaisePlayedBoth = false;
		staticLungePlayedBoth = false;
		kneelingLegLiftPlayedBoth = false;
		kneelingLegKickPlayedBoth = false;
		singleLegDeadliftPlayedBoth = false;
		legFigureFourSquatPlayedBoth = false;
		legInnerThighSidePlankPlayedBoth = false;
		legHamstringCurlsPlayedBoth = false;
		legDancersKickPlayedBoth = false;
		legTriangleTapKicksPlayedBoth = false;
		workoutRunning = false;
		// With isrunningkey false the next surfaceCreated will not resume this workout. Since
		// completeworkoutkey and partialworkoutkey are also false, it shows the completed screen
		// only if workoutIsComplete was saved as true.
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean("isrunningkey", workoutRunning);
		preferencesEditor.putBoolean("partialworkoutkey", partialWorkout);
		preferencesEditor.putBoolean("completeworkoutkey", completeWorkout);
		preferencesEditor.commit();

		// Hides the necessary text labels and buttons
		exerciseNameLabel.setText("");
		readySetGoLabel.setVisibility(View.INVISIBLE);
		exerciseTimeDisplay.setVisibility(View.INVISIBLE);
		remainingExercisesDisplay.setVisibility(View.INVISIBLE);
		targetMusclesLabel.setVisibility(View.INVISIBLE);
		targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
		hintsLabel.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.INVISIBLE);
		skipForwardButton.setVisibility(View.INVISIBLE);
		skipBackwardButton.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.INVISIBLE);
		borderImage.setVisibility(View.INVISIBLE);
		surfaceView.setVisibility(View.INVISIBLE);
		fadeView.setVisibility(View.INVISIBLE);
		workoutCompletedLayout.setVisibility(View.VISIBLE);

		// The completed screen lets the display sleep again.
		exerciseLayout.setKeepScreenOn(false);

		// Focus is requested again for the finish sound, and onCompletion gives it back when that
		// sound ends.
		requestAudioFocus();
		// Plays the finish sound: exerciseIndex is 0 now.
		if (soundEnabled) {
			playExerciseCue();
		}

		// The completed layout is already visible at this point, and this sets it visible once
		// more half a second later.
		handler.postDelayed(resetWorkoutRunnable, 500);

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		preferencesEditor = preferences.edit();

		// Checks for a new app version and saves the new version version code
		int previousAppVersion = 0;
		// Hard-coded version number for this build. The check below compares it with the number
		// saved by the previous completion.
		int currentAppVersion = 11;

		preferencesEditor.putInt("currentappversionkey", currentAppVersion);

		// If app has been updated, reset the number of completed workouts
		if (currentAppVersion != preferences.getInt("previousappversionkey", previousAppVersion)) {

			// Example: on the first completion ever, previousappversionkey is absent and reads 0,
			// which differs from 11. The count is zeroed here, and the increment below makes it 1.
			// From then on the saved version matches, and the count keeps growing.
			preferencesEditor.putInt("numberOfCompletedWorkoutsKey", 0);
			preferencesEditor.commit();
		}

		// Saves the app version before commiting
		previousAppVersion = currentAppVersion;

		preferencesEditor.putInt("previousappversionkey", previousAppVersion);
		preferencesEditor.commit();

		// Increments number of completed workouts
		numberOfCompletedWorkouts = preferences.getInt("numberOfCompletedWorkoutsKey", 0);
		numberOfCompletedWorkouts = numberOfCompletedWorkouts + 1;
		preferencesEditor.putInt("numberOfCompletedWorkoutsKey", numberOfCompletedWorkouts);
		preferencesEditor.commit();

		Log.d("completedWorkouts", "workoutt numberOfCompletedWorkouts is " + numberOfCompletedWorkouts);

		boolean hasAlreadyRated = preferences.getBoolean("hasAlreadyRatedKey", false);

		// A nonzero stored threshold prompts when it equals this count and the user has not rated.
		// Otherwise the fixed counts 8 and 18 apply. Example: with a threshold of 5 the prompt
		// shows at completion 5, and still at 8 and 18, because a non-matching threshold falls
		// through to the else. Both rules stop once rateApp has set hasAlreadyRatedKey.
		if (preferences.getInt("ratePopupAfterCompletionIntKey", 0) != 0 && preferences.getBoolean("hasAlreadyRatedKey", false) == false && preferences.getInt("ratePopupAfterCompletionIntKey", 0) == numberOfCompletedWorkouts) {
			handler.postDelayed(showRatePromptRunnable, 1000);
		} else if ((numberOfCompletedWorkouts == 8 || numberOfCompletedWorkouts == 18) && hasAlreadyRated == false) { // Show rate alert
			handler.postDelayed(showRatePromptRunnable, 1000);
		} 
		// The reminders are re-armed at every completion, so they are timed from the latest
		// finished workout.
		scheduleReminders(); // Set-up a reminder notification event
	}

	/**
	 * Two-button dialog. Only the positive button does anything: it calls rateApp, which also
	 * stops future prompts. Close leaves hasAlreadyRatedKey unset, so the prompt can appear again
	 * at the next trigger count.
	 */
	final void showRatePrompt() { // A prompt that asks the user to rate the app

		new AlertDialog.Builder(this)
		.setMessage(R.string.Like_this_app)
		.setPositiveButton(R.string.RATE_APP, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialogInterface, int which) {

				rateApp();
			}
		})
		.setNegativeButton(R.string.Close, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialogInterface, int which) {					
			}
		})
		.show();
	}

	/**
	 * Re-arms the inactivity reminders after a completed workout. It first cancels the one-day and
	 * one-week alarms. It then sets them again only when reminders are on and no weekday is
	 * selected, so with any weekday selected nothing is scheduled here.
	 */
	private void scheduleReminders() {

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		boolean remindersSetting = preferences.getBoolean("remindersSettingKey", true);
		boolean monSetting = preferences.getBoolean("monSettingKey", false);
		boolean tueSetting = preferences.getBoolean("tueSettingKey", false);
		boolean wedSetting = preferences.getBoolean("wedSettingKey", false);
		boolean thuSetting = preferences.getBoolean("thuSettingKey", false);
		boolean friSetting = preferences.getBoolean("friSettingKey", false);
		boolean satSetting = preferences.getBoolean("satSettingKey", false);
		boolean sunSetting = preferences.getBoolean("sunSettingKey", false);

		// Cancels any pending notifications
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		// Both PendingIntents wrap the same intent, so only their request codes keep them apart.
		// Changing a code would stop this cancel from matching an alarm set under the old code.
		PendingIntent pendingIntentOneDay = PendingIntent.getBroadcast(this, 20141, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		PendingIntent pendingIntentOneWeek = PendingIntent.getBroadcast(this, 20142, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pendingIntentOneDay);
		am.cancel(pendingIntentOneWeek);

		if (remindersSetting == true && monSetting == false && tueSetting == false && wedSetting == false && thuSetting == false && friSetting == false && satSetting == false && sunSetting == false) {

			// Sets 1 day notification
			Calendar calendarOneDay = Calendar.getInstance();
			// 86400 seconds is one day. The 604800 below is seven days.
			calendarOneDay.add(Calendar.SECOND, 86400);

			// Sets 1 week notification
			Calendar calendarOneWeek = Calendar.getInstance();
			calendarOneWeek.add(Calendar.SECOND, 604800);

			// RTC alarms fire by wall-clock time and do not wake a sleeping device. Each one is
			// one-shot.
			am.set(AlarmManager.RTC, calendarOneDay.getTimeInMillis(), pendingIntentOneDay); // Start 1 day notification
			am.set(AlarmManager.RTC, calendarOneWeek.getTimeInMillis(), pendingIntentOneWeek); // Start 1 week notification

		}
	}

	/**
	 * Asks for short-lived focus that lets other apps duck rather than stop. The result is only
	 * logged, so sounds play whether or not focus was granted. Focus is given back in onCompletion
	 * and onStop.
	 */
	private void requestAudioFocus() {

		if (soundEnabled == true) {
			int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.d("granted", "workoutt granted");
			} else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
				Log.d("denied", "workoutt denied");
			}
		}
	}

	/**
	 * Opens the page in the installed app, or in the browser when the package lookup throws
	 * because the app is missing. The same catch also covers the app failing to open its own URI.
	 */
	private void openFacebook() { // Method to open Facebook page

		try {
			PackageManager packageManager = getBaseContext().getPackageManager();
			packageManager.getPackageInfo("com.facebook.katana", 0); // Find if the Facebook app is installed

			// Open Facebook app
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
			startActivity(facebookIntent);

		} catch (Exception e) {
			// Open Facebook page
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/SamplePage"));
			startActivity(facebookIntent);
		}
	}

	/**
	 * On the first tap this marks triedtofollowkey and opens the profile in the browser. Every
	 * later tap tries the installed client with a prefilled post, and falls back to the browser
	 * when the package is missing or the intent fails.
	 */
	private void openTwitter() { // Method to open Twitter account

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		if (preferences.getBoolean("triedtofollowkey", false) == false) { // Opens the browser by default the first time
			preferencesEditor = preferences.edit();
			preferencesEditor.putBoolean("triedtofollowkey", true);
			preferencesEditor.commit();
			try {
				Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/samplehandle"));
				startActivity(twitterIntent);
			} catch (Exception e) {
			}
		} 

		else { // Otherwise, opens the twitter app
			try {
				PackageManager packageManager = getBaseContext().getPackageManager();
				packageManager.getPackageInfo("com.twitter.android", 0); // Find if the Twitter app is installed

				String textBody = getString(R.string.twitterPostLeg);
				// Opens Twitter with the tweet text
				Intent tIntent = new Intent(Intent.ACTION_VIEW);
				// Uri.encode escapes the post text so that spaces and symbols survive inside the
				// query string.
				tIntent.setData(Uri.parse("twitter://post?message=" + Uri.encode(textBody)));
				startActivity(tIntent);

			} catch (Exception e) {
				// Opens the browser
				Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/samplehandle"));
				startActivity(twitterIntent);
			}
		}
	}

	/**
	 * Sends a subject and text through the system chooser, so the user picks any app that accepts
	 * plain text. Any exception is swallowed, and a failure leaves the screen as it was.
	 */
	private void shareWorkout() { // Share to other app

		try { 
			String sendString = null;
			String text = null;

			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			sendString = getString(R.string.Daily_Leg_Workout);
			text = getString(R.string.twitterPostLeg);

			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sendString);
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

			startActivity(Intent.createChooser(shareIntent, getString(R.string.Share_Follow))); // Calls different activities based on what the user has installed

		} catch (Exception e) {

		}
	}

	/**
	 * Marks the user as rated before opening the store. The rate prompt therefore stops even if
	 * the store page cannot be opened.
	 */
	final void rateApp() {

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		preferencesEditor = preferences.edit();

		preferencesEditor.putBoolean("hasAlreadyRatedKey", true);
		preferencesEditor.commit();

		// Opens the Google Play store
		if (AApplication.getInstance().googlePlayVersion) {

			Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
			Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
			// First checks that some activity handles the market URI. startActivity would throw if
			// none could take it, and the toast is shown instead.
			List<ResolveInfo> listGoogle = this.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);  
			if (listGoogle.size() > 0) {
				startActivity(i);
			} else {
				Toast.makeText(getApplicationContext(), "Sorry, the market is not installed", Toast.LENGTH_LONG).show();
			}
		} else if (AApplication.getInstance().amazonVersion) { // Amazon version of the app

			// The other store's build opens its app page directly, without a resolver check.
			Uri uri = Uri.parse("amzn://apps/android?p=" + getBaseContext().getPackageName());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}		
	}

	/**
	 * Back button. It disables the controls for 500 ms, resumes a paused workout, stops the
	 * current sound, then either restarts the current exercise or steps back to the previous one,
	 * depending on how far the lead-in has run.
	 */
	private void skipBackward() {

		skipForwardButton.setEnabled(false);
		skipBackwardButton.setEnabled(false);
		pauseButton.setEnabled(false);
		playButton.setEnabled(false);
		handler.postDelayed(skipBackRunnable, 500);

		// Resumes the workout if paused
		if (playButton.getVisibility() == View.VISIBLE) {
			playButton.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			exerciseLayout.setKeepScreenOn(true);

			// With no exercise active there is nothing to time, so the timer stays off.
			if (exerciseIndex != 0) {
				startWorkoutTimer();
			}
		}

		// Stops the current sound
		if (audioPlayer != null) {
			if (audioPlayer.isPlaying())
				audioPlayer.stop();
		}

		// The threshold is the start value minus 3. A counter from 37 down to 34 (the READY ticks
		// and the first SET tick) steps back an exercise, and anything lower restarts this one.
		// Example for 30 seconds: at counter 20 the current exercise restarts with READY; at
		// counter 35 the previous exercise plays.
		if (workoutLength == 0) { // 30 second workout
			if (counter < 34) {
				showReadyLabel();
				// isSkippingToPrevious is false here, so the two-sided flags keep their values and
				// a random workout still moves on after the repeated side.
				playExerciseNumber(exerciseIndex, false); // Resets video
			} else {
				showReadyLabel();
				skipToPreviousExercise();
			}
		} else if (workoutLength == 1) { // 45 second workout
			// The same rule for 45 seconds: a counter from 52 to 49 steps back, and 48 or below
			// restarts the exercise.
			if (counter < 49) {
				showReadyLabel();
				playExerciseNumber(exerciseIndex, false); // Resets video
			} else {
				showReadyLabel();
				skipToPreviousExercise();
			}
		} else if (workoutLength == 2) { // 60 second workout
			if (counter < 64) {
				showReadyLabel();
				playExerciseNumber(exerciseIndex, false); // Resets video
			} else {
				showReadyLabel();
				skipToPreviousExercise();
			}
		}
	}

	/**
	 * The parameter shadows the field: this.exerciseIndex is the exercise now playing and
	 * exerciseIndex is the one requested. Each ...Pair flag is true when both lie in that two-sided
	 * pair. When that holds and isSkippingToPrevious is true, the pair's flag is cleared so
	 * pickRandomExercise plays the other side again next. Example: 4 is playing and the user steps
	 * back to 1; sideLegLiftPlayedBoth becomes false, so the next advance plays 4 again. Values
	 * outside 1 to 30 set nothing.
	 */
	private void playExerciseNumber(int exerciseIndex, boolean isSkippingToPrevious) {

		// Checks whether the current and the requested exercise are the two sides of the same exercise
		boolean sideLegLiftPair = false;
		// Each pair test is true only when both the exercise now playing and the requested one
		// belong to the same two-sided pair. Replaying the same side counts too, for example 1 to
		// 1, which matters when skipToPreviousExercise replays the only filled random step.
		if ((this.exerciseIndex == 1 || this.exerciseIndex == 4) && (exerciseIndex == 1 || exerciseIndex == 4))
			sideLegLiftPair = true;

		boolean sideLegKickPair = false;
		if ((this.exerciseIndex == 2 || this.exerciseIndex == 5) && (exerciseIndex == 2 || exerciseIndex == 5))
			sideLegKickPair = true;

		boolean innerThighRaisePair = false;
		if ((this.exerciseIndex == 3 || this.exerciseIndex == 6) && (exerciseIndex == 3 || exerciseIndex == 6))
			innerThighRaisePair = true;

		boolean staticLungePair = false;
		if ((this.exerciseIndex == 9 || this.exerciseIndex == 10) && (exerciseIndex == 9 || exerciseIndex == 10))
			staticLungePair = true;

		boolean kneelingLegLiftPair = false;
		if ((this.exerciseIndex == 11 || this.exerciseIndex == 13) && (exerciseIndex == 11 || exerciseIndex == 13))
			kneelingLegLiftPair = true;

		boolean kneelingLegKickPair = false;
		if ((this.exerciseIndex == 12 || this.exerciseIndex == 14) && (exerciseIndex == 12 || exerciseIndex == 14))
			kneelingLegKickPair = true;

		boolean singleLegDeadliftPair = false;
		if ((this.exerciseIndex == 18 || this.exerciseIndex == 19) && (exerciseIndex == 18 || exerciseIndex == 19))
			singleLegDeadliftPair = true;

		boolean legFigureFourSquatPair = false;
		if ((this.exerciseIndex == 21 || this.exerciseIndex == 22) && (exerciseIndex == 21 || exerciseIndex == 22))
			legFigureFourSquatPair = true;

		boolean legInnerThighSidePlankPair = false;
		if ((this.exerciseIndex == 23 || this.exerciseIndex == 24) && (exerciseIndex == 23 || exerciseIndex == 24))
			legInnerThighSidePlankPair = true;

		boolean legHamstringCurlsPair = false;
		if ((this.exerciseIndex == 25 || this.exerciseIndex == 26) && (exerciseIndex == 25 || exerciseIndex == 26))
			legHamstringCurlsPair = true;

		boolean legDancersKickPair = false;
		if ((this.exerciseIndex == 27 || this.exerciseIndex == 29) && (exerciseIndex == 27 || exerciseIndex == 29))
			legDancersKickPair = true;

		boolean legTriangleTapKicksPair = false;
		if ((this.exerciseIndex == 28 || this.exerciseIndex == 30) && (exerciseIndex == 28 || exerciseIndex == 30))
			legTriangleTapKicksPair = true;

		// Each two-sided case clears its pair flag only when stepping back inside that pair, and
		// then calls setExerciseN. The one-sided exercises 7, 8, 15, 16, 17 and 20 go straight to
		// setExerciseN.
		switch (exerciseIndex) {
		case 1:
			if (isSkippingToPrevious == true && sideLegLiftPair == true)
				sideLegLiftPlayedBoth = false;
			setExercise1();
			break;
		case 2:
			if (isSkippingToPrevious == true && sideLegKickPair == true)
				sideLegKickPlayedBoth = false;
			setExercise2();
			break;
		case 3:
			if (isSkippingToPrevious == true && innerThighRaisePair == true)
				innerThighRaisePlayedBoth = false;
			setExercise3();
			break;
		case 4:
			if (isSkippingToPrevious == true && sideLegLiftPair == true)
				sideLegLiftPlayedBoth = false;
			setExercise4();
			break;
		case 5:
			if (isSkippingToPrevious == true && sideLegKickPair == true)
				sideLegKickPlayedBoth = false;
			setExercise5();
			break;
		case 6:
			if (isSkippingToPrevious == true && innerThighRaisePair == true)
				innerThighRaisePlayedBoth = false;
			setExercise6();
			break;
		case 7:
			setExercise7();
			break;
		case 8:
			setExercise8();
			break;
		case 9:
			if (isSkippingToPrevious == true && staticLungePair == true)
				staticLungePlayedBoth = false;
			setExercise9();
			break;
		case 10:
			if (isSkippingToPrevious == true && staticLungePair == true)
				staticLungePlayedBoth = false;
			setExercise10();
			break;
		case 11:
			if (isSkippingToPrevious == true && kneelingLegLiftPair == true)
				kneelingLegLiftPlayedBoth = false;
			setExercise11();
			break;
		case 12:
			if (isSkippingToPrevious == true && kneelingLegKickPair == true)
				kneelingLegKickPlayedBoth = false;
			setExercise12();
			break;
		case 13:
			if (isSkippingToPrevious == true && kneelingLegLiftPair == true)
				kneelingLegLiftPlayedBoth = false;
			setExercise13();
			break;
		case 14:
			if (isSkippingToPrevious == true && kneelingLegKickPair == true)
				kneelingLegKickPlayedBoth = false;
			setExercise14();
			break;
		case 15:
			setExercise15();
			break;
		case 16:
			setExercise16();
			break;
		case 17:
			setExercise17();
			break;
		case 18:
			if (isSkippingToPrevious == true && singleLegDeadliftPair == true)
				singleLegDeadliftPlayedBoth = false;
			setExercise18();
			break;
		case 19:
			if (isSkippingToPrevious == true && singleLegDeadliftPair == true)
				singleLegDeadliftPlayedBoth = false;
			setExercise19();
			break;
		case 20:
			setExercise20();
			break;
		case 21:
			if (isSkippingToPrevious == true && legFigureFourSquatPair == true)
				legFigureFourSquatPlayedBoth = false;
			setExercise21();
			break;
		case 22:
			if (isSkippingToPrevious == true && legFigureFourSquatPair == true)
				legFigureFourSquatPlayedBoth = false;
			setExercise22();
			break;
		case 23:
			if (isSkippingToPrevious == true && legInnerThighSidePlankPair == true)
				legInnerThighSidePlankPlayedBoth = false;
			setExercise23();
			break;
		case 24:
			if (isSkippingToPrevious == true && legInnerThighSidePlankPair == true)
				legInnerThighSidePlankPlayedBoth = false;
			setExercise24();
			break;
		case 25:
			if (isSkippingToPrevious == true && legHamstringCurlsPair == true)
				legHamstringCurlsPlayedBoth = false;
			setExercise25();
			break;
		case 26:
			if (isSkippingToPrevious == true && legHamstringCurlsPair == true)
				legHamstringCurlsPlayedBoth = false;
			setExercise26();
			break;
		case 27:
			if (isSkippingToPrevious == true && legDancersKickPair == true)
				legDancersKickPlayedBoth = false;
			setExercise27();
			break;
		case 28:
			if (isSkippingToPrevious == true && legTriangleTapKicksPair == true)
				legTriangleTapKicksPlayedBoth = false;
			setExercise28();
			break;
		case 29:
			if (isSkippingToPrevious == true && legDancersKickPair == true)
				legDancersKickPlayedBoth = false;
			setExercise29();
			break;
		case 30:
			if (isSkippingToPrevious == true && legTriangleTapKicksPair == true)
				legTriangleTapKicksPlayedBoth = false;
			setExercise30();
			break;
		}
	}

	/**
	 * Shrinks the text one pixel at a time until its measured bounds fit the content width less a
	 * 10 px margin. It reads the view's laid-out width, so it works only after layout;
	 * onWindowFocusChanged calls it for the static labels.
	 */
	private void fitTextToWidth(TextView aTextView) {

		// Example: a width of 300 with 10 px padding on each side gives 280, so the loop runs
		// while the text is wider than 270 px.
		float availableWidth = aTextView.getWidth() - aTextView.getPaddingLeft() - aTextView.getPaddingRight();

		// Construct a TextPaint computing width based on font size, font style, etc
		TextPaint textPaint = aTextView.getPaint();

		// Hold result
		Rect bounds = new Rect();

		// Populate result with measured text sizes
		textPaint.getTextBounds(aTextView.getText().toString(), 0, aTextView.getText().toString().length(), bounds);

		float width = bounds.width();

		while(width > availableWidth - 10){

			float step = 1;
			// getTextSize returns pixels, so the new size is set with COMPLEX_UNIT_PX to take off
			// exactly one pixel. The plain setTextSize would read the value as sp and rescale it.
			aTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextView.getTextSize()-step);

			bounds = new Rect();

			// Measure again with the new text size
			textPaint = aTextView.getPaint();
			textPaint.getTextBounds(aTextView.getText().toString(), 0, aTextView.getText().toString().length(), bounds);
			width = bounds.width();
		}
	}		

	/**
	 * Steps back to the previous exercise of the current workout. Custom: the sequence is lowered
	 * by 2 and advanceCustomExercise adds 1 back, a net step of one; example 5 becomes 3, then 4.
	 * At 1 it only goes to 0, so the first exercise replays. Random: the last filled slot is
	 * cleared, the sequence number drops by one and the previous slot's exercise plays. With only
	 * slot one filled, that exercise replays and the sequence number is kept; with no slot filled
	 * nothing happens. Presets use playPreviousPresetExercise.
	 */
	private void skipToPreviousExercise() {

		if (workoutSelected == 4) { // Custom workout is selected

			if (customSequenceNumber == 1) {
				customSequenceNumber--;
			} else {
				customSequenceNumber = customSequenceNumber - 2;
			}
			advanceCustomExercise();

		} else if (workoutSelected == 3) { // Random workout is selected

			// The highest filled slot is the step now playing. Zeroing it and lowering the
			// sequence number makes the next advance fill that step again, after the earlier
			// step's exercise replays.
			if (randomNumberTen > 0) {
				randomNumberTen = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberNine, true);
			} else if (randomNumberNine > 0) {
				randomNumberNine = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberEight, true);
			} else if (randomNumberEight > 0) {
				randomNumberEight = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberSeven, true);
			} else if (randomNumberSeven > 0) {
				randomNumberSeven = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberSix, true);
			} else if (randomNumberSix > 0) {
				randomNumberSix = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberFive, true);
			} else if (randomNumberFive > 0) {
				randomNumberFive = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberFour, true);
			} else if (randomNumberFour > 0) {
				randomNumberFour = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberThree, true);
			} else if (randomNumberThree > 0) {
				randomNumberThree = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberTwo, true);
			} else if (randomNumberTwo > 0) {
				randomNumberTwo = 0;
				randomSequenceNumber--;
				playExerciseNumber(randomNumberOne, true);
			} else if (randomNumberOne > 0) {
				// Only the first step is filled, so it replays with the sequence number unchanged,
				// and the next advance still moves to step two.
				playExerciseNumber(randomNumberOne, true);
			} 

		} else {
			playPreviousPresetExercise(exerciseIndex); // Preset workout is selected, goes back to the previous exercise
		}	
	}

	/**
	 * Forward button. It uses the same debounce, resume and sound stop as skipBackward, restarts
	 * the lead-in, and asks the workout type for its next exercise, which can also finish the
	 * workout.
	 */
	private void skipForward() {

		skipForwardButton.setEnabled(false);
		skipBackwardButton.setEnabled(false);
		pauseButton.setEnabled(false);
		playButton.setEnabled(false);
		handler.postDelayed(skipForwardRunnable, 500);

		// Resumes the workout if paused
		if (playButton.getVisibility() == View.VISIBLE) {
			playButton.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			exerciseLayout.setKeepScreenOn(true);

			if (exerciseIndex != 0) {
				startWorkoutTimer();
			}
		}

		// Stops the current sound
		if (audioPlayer != null) {
			if (audioPlayer.isPlaying())
				audioPlayer.stop();
		}		

		// counter is reset before advancing. If the advance finishes the workout, finishWorkout
		// cancels the timer and the reset value is never counted.
		showReadyLabel();

		// The three presets share one advance path, since exerciseIndex already says which block
		// is running.
		if (workoutSelected == 0) { // Workout 1 selected
			playNextPresetExercise();
		} else if (workoutSelected == 1) { // Workout 2 selected
			playNextPresetExercise();
		} else if (workoutSelected == 2) { // Workout 3 selected
			playNextPresetExercise();
		} else if (workoutSelected == 3) { // Random workout selected
			pickRandomExercise();
		} else if (workoutSelected == 4) { // Custom routine selected
			advanceCustomExercise();
		}
	}

	/**
	 * Restarts the current cycle at the lead-in value, so the next tick shows READY at 36, 51 or
	 * 66. A workoutLength outside 0 to 2 leaves counter unchanged. It holds the lock that the
	 * Timer's decrement takes, so a tick under way cannot overwrite the restart.
	 */
	private synchronized void showReadyLabel() {

		// Shows READY and resets the counter
		readySetGoLabel.setText(R.string.READY);
		exerciseTimeDisplay.setVisibility(View.INVISIBLE);
		readySetGoLabel.setTextColor(Color.RED);
		readySetGoLabel.setVisibility(View.VISIBLE);		

		if (workoutLength == 0) {
			counter = 37;
		} else if (workoutLength == 1) {
			counter = 52;
		} else if (workoutLength == 2) {
			counter = 67;
		}
	}

	/**
	 * Freezes the workout. It pauses the video and cancels the timer, and counter keeps its value
	 * for resumeWorkout. It also disables the controls and lets the screen sleep; pauseRunnable
	 * swaps in the play button 500 ms later.
	 */
	private void pauseWorkout() {

		if (videoPlayer != null) {
			if (videoPlayer.isPlaying()) {
				videoPlayer.pause();
			}
		}

		if (workoutTimer != null) {
			workoutTimer.cancel();
			workoutTimer.purge();
		}

		skipForwardButton.setEnabled(false);
		skipBackwardButton.setEnabled(false);
		pauseButton.setEnabled(false);

		exerciseLayout.setKeepScreenOn(false);

		handler.postDelayed(pauseRunnable, 500);
	}

	/**
	 * Play button. It restarts the paused video, or rebuilds it when the surface was destroyed and
	 * the player released, and then restarts the timer from the current counter.
	 */
	private void resumeWorkout() {

		if (videoPlayer != null) {
			videoPlayer.start();
		} else {
			loadExerciseVideo();
		}

		playButton.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
		exerciseLayout.setKeepScreenOn(true);

		// Starts the workout timer only if an exercise has been started
		if (exerciseIndex != 0) {
			startWorkoutTimer();
		}
	}

	/**
	 * Moves exerciseIndex one step within its block of ten. 10, 20 and 30 finish the workout, so
	 * Workout 1 runs 1 to 10, Workout 2 runs 11 to 20 and Workout 3 runs 21 to 30. A partial
	 * workout that starts mid-block runs to the same block end. Index 0 matches no case and does
	 * nothing.
	 */
	private void playNextPresetExercise() { // Moves to the next exercise of a preset workout

		// The last exercise of each workout finishes it
		switch (exerciseIndex) {
		case 1:
			setExercise2();
			break;
		case 2:
			setExercise3();
			break;
		case 3:
			setExercise4();
			break;
		case 4:
			setExercise5();
			break;
		case 5:
			setExercise6();
			break;
		case 6:
			setExercise7();
			break;
		case 7:
			setExercise8();
			break;
		case 8:
			setExercise9();
			break;
		case 9:
			setExercise10();
			break;
		case 10:
			finishWorkout();
			break;
		case 11:
			setExercise12();
			break;
		case 12:
			setExercise13();
			break;
		case 13:
			setExercise14();
			break;
		case 14:
			setExercise15();
			break;
		case 15:
			setExercise16();
			break;
		case 16:
			setExercise17();
			break;
		case 17:
			setExercise18();
			break;
		case 18:
			setExercise19();
			break;
		case 19:
			setExercise20();
			break;
		case 20:
			finishWorkout();
			break;
		case 21:
			setExercise22();
			break;
		case 22:
			setExercise23();
			break;
		case 23:
			setExercise24();
			break;
		case 24:
			setExercise25();
			break;
		case 25:
			setExercise26();
			break;
		case 26:
			setExercise27();
			break;
		case 27:
			setExercise28();
			break;
		case 28:
			setExercise29();
			break;
		case 29:
			setExercise30();
			break;
		case 30:
			finishWorkout();
			break;
		}
	}

	/**
	 * Loads the muted, looping video for exerciseIndex. The names must match R.raw field
	 * names, which are looked up by reflection, so renaming a raw file means changing the string
	 * here. Index 0 or out of range leaves fileName null; getField then throws, the catch leaves
	 * success false, and the player stays reset without a source.
	 */
	private void loadExerciseVideo() {
		String fileName = null;
		boolean success = false;

		// Plays the current exercise
		switch (exerciseIndex) {
		case 1:
			fileName = "sidelegliftright";
			break;
		case 2:
			fileName = "sidelegkickright";
			break;
		case 3:
			fileName = "innerthighraiseleft";
			break;
		case 4:
			fileName = "sidelegliftleft";
			break;
		case 5:
			fileName = "sidelegkickleft";
			break;
		case 6:
			fileName = "innerthighraiseright";
			break;
		case 7:
			fileName = "hamstringcurls";
			break;
		case 8:
			fileName = "quadlifts";
			break;
		case 9:
			fileName = "staticlungeright";
			break;
		case 10:
			fileName = "staticlungeleft";
			break;
		case 11:
			fileName = "kneelinglegliftright";
			break;
		case 12:
			fileName = "kneelinglegkickright";
			break;
		case 13:
			fileName = "kneelinglegliftleft";
			break;
		case 14:
			fileName = "kneelinglegkickleft";
			break;
		case 15:
			fileName = "forwardlegextensions";
			break;
		case 16:
			fileName = "curtsylunges";
			break;
		case 17:
			fileName = "deepsquats";
			break;
		case 18:
			fileName = "singlelegdeadliftright";
			break;
		case 19:
			fileName = "singlelegdeadliftleft";
			break;
		case 20:
			fileName = "jumpsquats";
			break;
		case 21:
			fileName = "legfigurefoursquatright";
			break;
		case 22:
			fileName = "legfigurefoursquatleft";
			break;
		case 23:
			fileName = "leginnerthighsideplankright";
			break;
		case 24:
			fileName = "leginnerthighsideplankleft";
			break;
		case 25:
			fileName = "leghamstringcurlsright";
			break;
		case 26:
			fileName = "leghamstringcurlsleft";
			break;
		case 27:
			fileName = "legdancerskickright";
			break;
		case 28:
			fileName = "legtriangletapkicksright";
			break;
		case 29:
			fileName = "legdancerskickleft";
			break;
		case 30:
			fileName = "legtriangletapkicksleft";
			break;
		}

		try {

			// The same player is reused between exercises. reset returns it to the idle state so
			// that a new data source can be set.
			if (videoPlayer == null) {
				videoPlayer = new MediaPlayer();					
			} else {
				videoPlayer.reset();
			}

			int correctFile = R.raw.class.getField(fileName).getInt(null);
			videoAssetFd = getResources().openRawResourceFd(correctFile);
			// Raw resources sit inside the APK, so the descriptor together with its start offset
			// and length points the player at just this file.
			videoPlayer.setDataSource(videoAssetFd.getFileDescriptor(), videoAssetFd.getStartOffset(), videoAssetFd.getLength());
			videoAssetFd.close();
			success = true;

		} catch (Exception e) {
		}	

		if (success == true) {

			try {	

				// Looping keeps the clip running for the whole countdown. Zero volume keeps the
				// video silent, so the only sounds come from the audio player.
				videoPlayer.setLooping(true);
				videoPlayer.setVolume(0.0f, 0.0f); // No music

				// The display is the holder that surfaceCreated runs on. Preparation is
				// asynchronous, and onPrepared starts playback.
				videoPlayer.setDisplay(surfaceHolder);
				videoPlayer.setOnPreparedListener(this);
				videoPlayer.setOnErrorListener(this);
				videoPlayer.prepareAsync();

			} catch (Exception e) {
			}	
		}	
	}

	/**
	 * Plays the cue for the current exerciseIndex: the spoken exercise name with instructions on,
	 * a chime with them off. Index 0 gives the finish sound, with applause when that setting is
	 * on. The tick methods call it at the first READY second, right after case 0 set the new
	 * exercise, and finishWorkout calls it for the finish sound.
	 */
	final void playExerciseCue() {

		String audioFileName = null;

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		//Instructions OFF - Plays a chime, with applause at the end of the workout if enabled
		if (instructionsEnabled == false) {

			if (exerciseIndex == 0) { // Finish sound (custom/regular+random)

				if (preferences.getBoolean("completionAudioWithApplauseKey", false) == true) {
					audioFileName = "chimeapplause";
				} else {
					audioFileName = "chime";
				}	
			} else { // Chime sound (not finished yet)

				audioFileName = "chime";
			}
		}

		//Instructions ON - Plays the spoken exercise name
		if (instructionsEnabled == true) {
			switch (exerciseIndex) { // Speech instructions
			case 0: // Finish sound

				if (preferences.getBoolean("completionAudioWithApplauseKey", false) == true) {
					audioFileName = "newcompletedapplause";
				} else {
					audioFileName = "soundnewcompleted";
				}
				break;
			case 1:
				audioFileName = "soundsidelegliftright";
				break;
			case 2:
				audioFileName = "soundsidelegkickright";
				break;
			case 3:
				audioFileName = "soundinnerthighraiseleft";
				break;
			case 4:
				audioFileName = "soundsidelegliftleft";
				break;
			case 5:
				audioFileName = "soundsidelegkickleft";
				break;
			case 6:
				audioFileName = "soundinnerthighraiseright";
				break;
			case 7:
				audioFileName = "soundhamstringcurls";
				break;
			case 8:
				audioFileName = "soundquadlifts";
				break;
			case 9:
				audioFileName = "soundstaticlungeright";
				break;
			case 10:
				audioFileName = "soundstaticlungeleft";
				break;
			case 11:
				audioFileName = "soundkneelinglegliftright";
				break;
			case 12:
				audioFileName = "soundkneelinglegkickright";
				break;
			case 13:
				audioFileName = "soundkneelinglegliftleft";
				break;
			case 14:
				audioFileName = "soundkneelinglegkickleft";
				break;
			case 15:
				audioFileName = "soundforwardlegextensions";
				break;
			case 16:
				audioFileName = "soundcurtsylunges";
				break;
			case 17:
				audioFileName = "sounddeepsquats";
				break;
			case 18:
				audioFileName = "soundsinglelegdeadliftright";
				break;
			case 19:
				audioFileName = "soundsinglelegdeadliftleft";
				break;
			case 20:
				audioFileName = "soundjumpsquats";
				break;
			case 21:
				audioFileName = "soundlegfigurefoursquatright";
				break;
			case 22:
				audioFileName = "soundlegfigurefoursquatleft";
				break;
			case 23:
				audioFileName = "soundleginnerthighsideplankright";
				break;
			case 24:
				audioFileName = "soundleginnerthighsideplankleft";
				break;
			case 25:
				audioFileName = "soundleghamstringcurlsright";
				break;
			case 26:
				audioFileName = "soundleghamstringcurlsleft";
				break;
			case 27:
				audioFileName = "soundlegdancerskickright";
				break;
			case 28:
				audioFileName = "soundlegtriangletapkicksright";
				break;
			case 29:
				audioFileName = "soundlegdancerskickleft";
				break;
			case 30:
				audioFileName = "soundlegtriangletapkicksleft";
				break;
			}
		}

		boolean success = false;

		try {
			// This is the shared player, so reset stops any cue or chime that is still playing.
			if (audioPlayer == null) {
				audioPlayer = new MediaPlayer();
			} else {
				audioPlayer.reset();
			}
			audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// Looks up the resource by name. A null name, from an index that has no case, throws
			// inside this try and is swallowed by the last catch, so nothing plays.
			int correctFile = R.raw.class.getField(audioFileName).getInt(null);
			audioAssetFd = getResources().openRawResourceFd(correctFile);
			audioPlayer.setDataSource(audioAssetFd.getFileDescriptor(), audioAssetFd.getStartOffset(), audioAssetFd.getLength());
			audioAssetFd.close();

			success = true;

		} catch (IOException ioe) {
			Log.d("TAG", "audioMediaPlayer create failed 1:", ioe);
		} catch (IllegalArgumentException iae) {
			Log.d("TAG", "audioMediaPlayer create failed 2:", iae);
		} catch (SecurityException se) {
			Log.d("TAG", "audioMediaPlayer create failed 3:", se);
		} catch (Exception e) {
		}	

		// The listeners are set again on each use. onPrepared starts playback, onCompletion gives
		// back audio focus and onError only logs.
		if (success == true) {

			audioPlayer.setVolume(1.0f, 1.0f); // Music on

			audioPlayer.setOnPreparedListener(this);
			audioPlayer.setOnErrorListener(this);
			audioPlayer.setOnCompletionListener(this);
			audioPlayer.prepareAsync();
		}
	}

	/**
	 * Start-of-counting chime, played by the ticks at the first counted second. It uses the shared
	 * player, so it cuts off the exercise cue if that cue is still running six seconds after it
	 * began.
	 */
	private void playChimeHigh() {

		boolean success = false;

		try {
			if (audioPlayer == null) {
				audioPlayer = new MediaPlayer();
			} else {
				audioPlayer.reset();
			}
			audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			int correctFile = R.raw.class.getField("chimehigh").getInt(null);
			audioAssetFd = getResources().openRawResourceFd(correctFile);
			audioPlayer.setDataSource(audioAssetFd.getFileDescriptor(), audioAssetFd.getStartOffset(), audioAssetFd.getLength());
			audioAssetFd.close();

			success = true;

		} catch (IOException ioe) {
			Log.d("TAG", "audioMediaPlayer create failed 1:", ioe);
		} catch (IllegalArgumentException iae) {
			Log.d("TAG", "audioMediaPlayer create failed 2:", iae);
		} catch (SecurityException se) {
			Log.d("TAG", "audioMediaPlayer create failed 3:", se);
		} catch (Exception e) {
		}	

		if (success == true) {

			audioPlayer.setVolume(1.0f, 1.0f); // Music on

			audioPlayer.setOnPreparedListener(this);
			audioPlayer.setOnErrorListener(this);
			audioPlayer.setOnCompletionListener(this);
			audioPlayer.prepareAsync();
		}
	}

	private void startFadeIn() {

		// Runs each time an exercise is set. onAnimationEnd hides fadeView again when the fade-in
		// ends.
		fadeView.startAnimation(fadeInAnimation);
	}

	private void startFadeOut() {

		// The caller sets fadeView visible first, at the tick for the last counted second.
		fadeView.startAnimation(fadeOutAnimation);
	}

	/**
	 * Advances a random workout by one step. Step 11 finishes the workout. If the exercise just
	 * played has an unplayed second side, that side plays next and is recorded in this step's
	 * slot; otherwise a fresh exercise is drawn.
	 */
	private void pickRandomExercise() {

		randomSequenceNumber++;

		// The finish test comes before the pair checks, so at step 11 a pending second side is not
		// played.
		if (randomSequenceNumber == 11) {
			finishWorkout();
		} else if ((exerciseIndex == 1 || exerciseIndex == 4) && sideLegLiftPlayedBoth == false) {
			// Plays the other side of an exercise that has two sides
			if (exerciseIndex == 1) {
				setExercise4();
			} else if (exerciseIndex == 4) {
				setExercise1();
			}
			sideLegLiftPlayedBoth = true;
			// exerciseIndex now holds the side just started, so that is the value recorded.
			// Example: step 3 played exercise 1; at step 4 setExercise4 runs, exerciseIndex
			// becomes 4, and randomNumberFour is set to 4.
			if (randomSequenceNumber == 1 && exerciseIndex == 1) {
				randomNumberOne = 1;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 4) {
				randomNumberOne = 4;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 1) {
				randomNumberTwo = 1;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 4) {
				randomNumberTwo = 4;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 1) {
				randomNumberThree = 1;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 4) {
				randomNumberThree = 4;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 1) { 
				randomNumberFour = 1;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 4) { 
				randomNumberFour = 4;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 1) {
				randomNumberFive = 1;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 4) {
				randomNumberFive = 4;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 1) {
				randomNumberSix = 1;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 4) {
				randomNumberSix = 4;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 1) {
				randomNumberSeven = 1;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 4) {
				randomNumberSeven = 4;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 1) {
				randomNumberEight = 1;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 4) {
				randomNumberEight = 4;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 1) {
				randomNumberNine = 1;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 4) {
				randomNumberNine = 4;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 1) {
				randomNumberTen = 1;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 4) {
				randomNumberTen = 4;
			}
		} else if ((exerciseIndex == 2 || exerciseIndex == 5) && sideLegKickPlayedBoth == false) {
			// Pair 2/5 follows the same pattern: play the other side, set the flag, record the new
			// side in the current step's slot.
			if (exerciseIndex == 2) {
				setExercise5();
			} else if (exerciseIndex == 5) {
				setExercise2();
			}
			sideLegKickPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 2) {
				randomNumberOne = 2;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 5) {
				randomNumberOne = 5;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 2) {
				randomNumberTwo = 2;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 5) {
				randomNumberTwo = 5;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 2) {
				randomNumberThree = 2;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 5) {
				randomNumberThree = 5;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 2) { 
				randomNumberFour = 2;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 5) { 
				randomNumberFour = 5;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 2) {
				randomNumberFive = 2;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 5) {
				randomNumberFive = 5;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 2) {
				randomNumberSix = 2;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 5) {
				randomNumberSix = 5;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 2) {
				randomNumberSeven = 2;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 5) {
				randomNumberSeven = 5;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 2) {
				randomNumberEight = 2;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 5) {
				randomNumberEight = 5;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 2) {
				randomNumberNine = 2;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 5) {
				randomNumberNine = 5;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 2) {
				randomNumberTen = 2;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 5) {
				randomNumberTen = 5;
			}
		} else if ((exerciseIndex == 3 || exerciseIndex == 6) && innerThighRaisePlayedBoth == false) {
			if (exerciseIndex == 3) {
				setExercise6();
			} else if (exerciseIndex == 6) {
				setExercise3();
			}
			innerThighRaisePlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 3) {
				randomNumberOne = 3;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 6) {
				randomNumberOne = 6;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 3) {
				randomNumberTwo = 3;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 6) {
				randomNumberTwo = 6;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 3) {
				randomNumberThree = 3;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 6) {
				randomNumberThree = 6;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 3) { 
				randomNumberFour = 3;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 6) { 
				randomNumberFour = 6;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 3) {
				randomNumberFive = 3;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 6) {
				randomNumberFive = 6;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 3) {
				randomNumberSix = 3;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 6) {
				randomNumberSix = 6;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 3) {
				randomNumberSeven = 3;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 6) {
				randomNumberSeven = 6;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 3) {
				randomNumberEight = 3;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 6) {
				randomNumberEight = 6;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 3) {
				randomNumberNine = 3;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 6) {
				randomNumberNine = 6;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 3) {
				randomNumberTen = 3;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 6) {
				randomNumberTen = 6;
			}
		} else if ((exerciseIndex == 9 || exerciseIndex == 10) && staticLungePlayedBoth == false) {
			// Pair 9/10 has its two sides at consecutive numbers, unlike the 1/4, 2/5 and 3/6
			// pairs above.
			if (exerciseIndex == 9) {
				setExercise10();
			} else if (exerciseIndex == 10) {
				setExercise9();
			}
			staticLungePlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 9) {
				randomNumberOne = 9;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 10) {
				randomNumberOne = 10;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 9) {
				randomNumberTwo = 9;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 10) {
				randomNumberTwo = 10;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 9) {
				randomNumberThree = 9;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 10) {
				randomNumberThree = 10;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 9) { 
				randomNumberFour = 9;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 10) { 
				randomNumberFour = 10;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 9) {
				randomNumberFive = 9;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 10) {
				randomNumberFive = 10;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 9) {
				randomNumberSix = 9;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 10) {
				randomNumberSix = 10;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 9) {
				randomNumberSeven = 9;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 10) {
				randomNumberSeven = 10;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 9) {
				randomNumberEight = 9;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 10) {
				randomNumberEight = 10;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 9) {
				randomNumberNine = 9;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 10) {
				randomNumberNine = 10;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 9) {
				randomNumberTen = 9;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 10) {
				randomNumberTen = 10;
			}
		} else if ((exerciseIndex == 11 || exerciseIndex == 13) && kneelingLegLiftPlayedBoth == false) {
			// The kneeling pairs 11/13 and 12/14 are interleaved, so the other side is two numbers
			// away.
			if (exerciseIndex == 11) {
				setExercise13();
			} else if (exerciseIndex == 13) {
				setExercise11();
			}
			kneelingLegLiftPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 11) {
				randomNumberOne = 11;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 13) {
				randomNumberOne = 13;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 11) {
				randomNumberTwo = 11;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 13) {
				randomNumberTwo = 13;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 11) {
				randomNumberThree = 11;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 13) {
				randomNumberThree = 13;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 11) { 
				randomNumberFour = 11;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 13) { 
				randomNumberFour = 13;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 11) {
				randomNumberFive = 11;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 13) {
				randomNumberFive = 13;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 11) {
				randomNumberSix = 11;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 13) {
				randomNumberSix = 13;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 11) {
				randomNumberSeven = 11;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 13) {
				randomNumberSeven = 13;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 11) {
				randomNumberEight = 11;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 13) {
				randomNumberEight = 13;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 11) {
				randomNumberNine = 11;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 13) {
				randomNumberNine = 13;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 11) {
				randomNumberTen = 11;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 13) {
				randomNumberTen = 13;
			}
		} else if ((exerciseIndex == 12 || exerciseIndex == 14) && kneelingLegKickPlayedBoth == false) {
			if (exerciseIndex == 12) {
				setExercise14();
			} else if (exerciseIndex == 14) {
				setExercise12();
			}
			kneelingLegKickPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 12) {
				randomNumberOne = 12;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 14) {
				randomNumberOne = 14;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 12) {
				randomNumberTwo = 12;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 14) {
				randomNumberTwo = 14;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 12) {
				randomNumberThree = 12;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 14) {
				randomNumberThree = 14;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 12) { 
				randomNumberFour = 12;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 14) { 
				randomNumberFour = 14;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 12) {
				randomNumberFive = 12;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 14) {
				randomNumberFive = 14;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 12) {
				randomNumberSix = 12;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 14) {
				randomNumberSix = 14;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 12) {
				randomNumberSeven = 12;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 14) {
				randomNumberSeven = 14;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 12) {
				randomNumberEight = 12;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 14) {
				randomNumberEight = 14;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 12) {
				randomNumberNine = 12;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 14) {
				randomNumberNine = 14;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 12) {
				randomNumberTen = 12;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 14) {
				randomNumberTen = 14;
			}
		} else if ((exerciseIndex == 18 || exerciseIndex == 19) && singleLegDeadliftPlayedBoth == false) {
			if (exerciseIndex == 18) {
				setExercise19();
			} else if (exerciseIndex == 19) {
				setExercise18();
			}
			singleLegDeadliftPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 18) {
				randomNumberOne = 18;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 19) {
				randomNumberOne = 19;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 18) {
				randomNumberTwo = 18;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 19) {
				randomNumberTwo = 19;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 18) {
				randomNumberThree = 18;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 19) {
				randomNumberThree = 19;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 18) { 
				randomNumberFour = 18;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 19) { 
				randomNumberFour = 19;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 18) {
				randomNumberFive = 18;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 19) {
				randomNumberFive = 19;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 18) {
				randomNumberSix = 18;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 19) {
				randomNumberSix = 19;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 18) {
				randomNumberSeven = 18;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 19) {
				randomNumberSeven = 19;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 18) {
				randomNumberEight = 18;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 19) {
				randomNumberEight = 19;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 18) {
				randomNumberNine = 18;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 19) {
				randomNumberNine = 19;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 18) {
				randomNumberTen = 18;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 19) {
				randomNumberTen = 19;
			}
		} else if ((exerciseIndex == 21 || exerciseIndex == 22) && legFigureFourSquatPlayedBoth == false) {
			// The remaining pairs, 21/22, 23/24 and 25/26, are adjacent numbers; 27/29 and 28/30
			// further down are interleaved.
			if (exerciseIndex == 21) {
				setExercise22();
			} else if (exerciseIndex == 22) {
				setExercise21();
			}
			legFigureFourSquatPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 21) {
				randomNumberOne = 21;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 22) {
				randomNumberOne = 22;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 21) {
				randomNumberTwo = 21;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 22) {
				randomNumberTwo = 22;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 21) {
				randomNumberThree = 21;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 22) {
				randomNumberThree = 22;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 21) { 
				randomNumberFour = 21;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 22) { 
				randomNumberFour = 22;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 21) {
				randomNumberFive = 21;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 22) {
				randomNumberFive = 22;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 21) {
				randomNumberSix = 21;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 22) {
				randomNumberSix = 22;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 21) {
				randomNumberSeven = 21;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 22) {
				randomNumberSeven = 22;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 21) {
				randomNumberEight = 21;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 22) {
				randomNumberEight = 22;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 21) {
				randomNumberNine = 21;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 22) {
				randomNumberNine = 22;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 21) {
				randomNumberTen = 21;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 22) {
				randomNumberTen = 22;
			}
		} else if ((exerciseIndex == 23 || exerciseIndex == 24) && legInnerThighSidePlankPlayedBoth == false) {
			if (exerciseIndex == 23) {
				setExercise24();
			} else if (exerciseIndex == 24) {
				setExercise23();
			}
			legInnerThighSidePlankPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 23) {
				randomNumberOne = 23;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 24) {
				randomNumberOne = 24;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 23) {
				randomNumberTwo = 23;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 24) {
				randomNumberTwo = 24;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 23) {
				randomNumberThree = 23;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 24) {
				randomNumberThree = 24;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 23) { 
				randomNumberFour = 23;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 24) { 
				randomNumberFour = 24;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 23) {
				randomNumberFive = 23;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 24) {
				randomNumberFive = 24;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 23) {
				randomNumberSix = 23;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 24) {
				randomNumberSix = 24;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 23) {
				randomNumberSeven = 23;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 24) {
				randomNumberSeven = 24;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 23) {
				randomNumberEight = 23;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 24) {
				randomNumberEight = 24;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 23) {
				randomNumberNine = 23;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 24) {
				randomNumberNine = 24;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 23) {
				randomNumberTen = 23;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 24) {
				randomNumberTen = 24;
			}
		} else if ((exerciseIndex == 25 || exerciseIndex == 26) && legHamstringCurlsPlayedBoth == false) {
			if (exerciseIndex == 25) {
				setExercise26();
			} else if (exerciseIndex == 26) {
				setExercise25();
			}
			legHamstringCurlsPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 25) {
				randomNumberOne = 25;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 26) {
				randomNumberOne = 26;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 25) {
				randomNumberTwo = 25;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 26) {
				randomNumberTwo = 26;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 25) {
				randomNumberThree = 25;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 26) {
				randomNumberThree = 26;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 25) { 
				randomNumberFour = 25;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 26) { 
				randomNumberFour = 26;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 25) {
				randomNumberFive = 25;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 26) {
				randomNumberFive = 26;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 25) {
				randomNumberSix = 25;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 26) {
				randomNumberSix = 26;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 25) {
				randomNumberSeven = 25;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 26) {
				randomNumberSeven = 26;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 25) {
				randomNumberEight = 25;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 26) {
				randomNumberEight = 26;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 25) {
				randomNumberNine = 25;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 26) {
				randomNumberNine = 26;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 25) {
				randomNumberTen = 25;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 26) {
				randomNumberTen = 26;
			}
		} else if ((exerciseIndex == 27 || exerciseIndex == 29) && legDancersKickPlayedBoth == false) {
			// 27 and 29 are the two sides of one exercise, even though 28 lies between them.
			if (exerciseIndex == 27) {
				setExercise29();
			} else if (exerciseIndex == 29) {
				setExercise27();
			}
			legDancersKickPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 27) {
				randomNumberOne = 27;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 29) {
				randomNumberOne = 29;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 27) {
				randomNumberTwo = 27;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 29) {
				randomNumberTwo = 29;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 27) {
				randomNumberThree = 27;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 29) {
				randomNumberThree = 29;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 27) { 
				randomNumberFour = 27;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 29) { 
				randomNumberFour = 29;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 27) {
				randomNumberFive = 27;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 29) {
				randomNumberFive = 29;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 27) {
				randomNumberSix = 27;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 29) {
				randomNumberSix = 29;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 27) {
				randomNumberSeven = 27;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 29) {
				randomNumberSeven = 29;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 27) {
				randomNumberEight = 27;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 29) {
				randomNumberEight = 29;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 27) {
				randomNumberNine = 27;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 29) {
				randomNumberNine = 29;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 27) {
				randomNumberTen = 27;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 29) {
				randomNumberTen = 29;
			}
		} else if ((exerciseIndex == 28 || exerciseIndex == 30) && legTriangleTapKicksPlayedBoth == false) {
			if (exerciseIndex == 28) {
				setExercise30();
			} else if (exerciseIndex == 30) {
				setExercise28();
			}
			legTriangleTapKicksPlayedBoth = true;
			if (randomSequenceNumber == 1 && exerciseIndex == 28) {
				randomNumberOne = 28;
			} else if (randomSequenceNumber == 1 && exerciseIndex == 30) {
				randomNumberOne = 30;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 28) {
				randomNumberTwo = 28;
			} else if (randomSequenceNumber == 2 && exerciseIndex == 30) {
				randomNumberTwo = 30;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 28) {
				randomNumberThree = 28;
			} else if (randomSequenceNumber == 3 && exerciseIndex == 30) {
				randomNumberThree = 30;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 28) { 
				randomNumberFour = 28;
			} else if (randomSequenceNumber == 4 && exerciseIndex == 30) { 
				randomNumberFour = 30;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 28) {
				randomNumberFive = 28;
			} else if (randomSequenceNumber == 5 && exerciseIndex == 30) {
				randomNumberFive = 30;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 28) {
				randomNumberSix = 28;
			} else if (randomSequenceNumber == 6 && exerciseIndex == 30) {
				randomNumberSix = 30;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 28) {
				randomNumberSeven = 28;
			} else if (randomSequenceNumber == 7 && exerciseIndex == 30) {
				randomNumberSeven = 30;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 28) {
				randomNumberEight = 28;
			} else if (randomSequenceNumber == 8 && exerciseIndex == 30) {
				randomNumberEight = 30;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 28) {
				randomNumberNine = 28;
			} else if (randomSequenceNumber == 9 && exerciseIndex == 30) {
				randomNumberNine = 30;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 28) {
				randomNumberTen = 28;
			} else if (randomSequenceNumber == 10 && exerciseIndex == 30) {
				randomNumberTen = 30;
			}
		} else {
			// No second side is pending, so a new exercise is drawn for this step.
			pickUniqueRandomExercise();
		}
	}

	/**
	 * Draws an exercise for the current step and redraws while it equals an earlier step's
	 * exercise, so the ten steps hold distinct numbers. Second sides are included, because
	 * pickRandomExercise records them in their own slots. playExerciseNumber is called with false,
	 * so the pair flags keep their values.
	 */
	private void pickUniqueRandomExercise() {

		if (randomSequenceNumber == 1) {
			// nextInt(30) returns 0 to 29, so adding 1 gives exercise numbers 1 to 30.
			randomNumberOne = random.nextInt(30) + 1;
			playExerciseNumber(randomNumberOne, false);
		} else if (randomSequenceNumber == 2) {
			randomNumberTwo = random.nextInt(30) + 1;
			// Example: step one drew 7, and step two draws 7 as well, so it draws again until it
			// gets a different number.
			if (randomNumberTwo == randomNumberOne) {
				while (randomNumberTwo == randomNumberOne) {
					randomNumberTwo = random.nextInt(30) + 1;
				}				
			} 
			playExerciseNumber(randomNumberTwo, false);
		} else if (randomSequenceNumber == 3) { 
			randomNumberThree = random.nextInt(30) + 1;
			if (randomNumberThree == randomNumberOne || randomNumberThree == randomNumberTwo) {
				while (randomNumberThree == randomNumberOne || randomNumberThree == randomNumberTwo) {
					randomNumberThree = random.nextInt(30) + 1;
				}				
			} 
			playExerciseNumber(randomNumberThree, false);
		} else if (randomSequenceNumber == 4) { 
			randomNumberFour = random.nextInt(30) + 1;
			if (randomNumberFour == randomNumberOne || randomNumberFour == randomNumberTwo || randomNumberFour == randomNumberThree) {
				while (randomNumberFour == randomNumberOne || randomNumberFour == randomNumberTwo || randomNumberFour == randomNumberThree) {
					randomNumberFour = random.nextInt(30) + 1;
				}				
			} 
			playExerciseNumber(randomNumberFour, false);
		} else if (randomSequenceNumber == 5) { 
			randomNumberFive = random.nextInt(30) + 1;
			if (randomNumberFive == randomNumberOne || randomNumberFive == randomNumberTwo || randomNumberFive == randomNumberThree || randomNumberFive == randomNumberFour) {
				while (randomNumberFive == randomNumberOne || randomNumberFive == randomNumberTwo || randomNumberFive == randomNumberThree || randomNumberFive == randomNumberFour) {
					randomNumberFive = random.nextInt(30) + 1;
				}				
			} 
			playExerciseNumber(randomNumberFive, false);
		} else if (randomSequenceNumber == 6) { 
			randomNumberSix = random.nextInt(30) + 1;
			if (randomNumberSix == randomNumberOne || randomNumberSix == randomNumberTwo || randomNumberSix == randomNumberThree || randomNumberSix == randomNumberFour || randomNumberSix == randomNumberFive) {
				while (randomNumberSix == randomNumberOne || randomNumberSix == randomNumberTwo || randomNumberSix == randomNumberThree || randomNumberSix == randomNumberFour || randomNumberSix == randomNumberFive) {
					randomNumberSix = random.nextInt(30) + 1;
				}				
			} 
			playExerciseNumber(randomNumberSix, false);
		} else if (randomSequenceNumber == 7) { 
			randomNumberSeven = random.nextInt(30) + 1;
			if (randomNumberSeven == randomNumberOne || randomNumberSeven == randomNumberTwo || randomNumberSeven == randomNumberThree || randomNumberSeven == randomNumberFour || randomNumberSeven == randomNumberFive || randomNumberSeven == randomNumberSix) {
				while (randomNumberSeven == randomNumberOne || randomNumberSeven == randomNumberTwo || randomNumberSeven == randomNumberThree || randomNumberSeven == randomNumberFour || randomNumberSeven == randomNumberFive || randomNumberSeven == randomNumberSix) {
					randomNumberSeven = random.nextInt(30) + 1;
				}				
			} 
			playExerciseNumber(randomNumberSeven, false);
		} else if (randomSequenceNumber == 8) { 
			randomNumberEight = random.nextInt(30) + 1;
			if (randomNumberEight == randomNumberOne || randomNumberEight == randomNumberTwo || randomNumberEight == randomNumberThree || randomNumberEight == randomNumberFour || randomNumberEight == randomNumberFive || randomNumberEight == randomNumberSix || randomNumberEight == randomNumberSeven) {
				while (randomNumberEight == randomNumberOne || randomNumberEight == randomNumberTwo || randomNumberEight == randomNumberThree || randomNumberEight == randomNumberFour || randomNumberEight == randomNumberFive || randomNumberEight == randomNumberSix || randomNumberEight == randomNumberSeven) {
					randomNumberEight = random.nextInt(30) + 1;
				}				
			} 
			playExerciseNumber(randomNumberEight, false);
		} else if (randomSequenceNumber == 9) { 
			randomNumberNine = random.nextInt(30) + 1;
			if (randomNumberNine == randomNumberOne || randomNumberNine == randomNumberTwo || randomNumberNine == randomNumberThree || randomNumberNine == randomNumberFour || randomNumberNine == randomNumberFive || randomNumberNine == randomNumberSix || randomNumberNine == randomNumberSeven || randomNumberNine == randomNumberEight) {
				while (randomNumberNine == randomNumberOne || randomNumberNine == randomNumberTwo || randomNumberNine == randomNumberThree || randomNumberNine == randomNumberFour || randomNumberNine == randomNumberFive || randomNumberNine == randomNumberSix || randomNumberNine == randomNumberSeven || randomNumberNine == randomNumberEight) {
					randomNumberNine = random.nextInt(30) + 1;
				}				
			} 
			playExerciseNumber(randomNumberNine, false);
		} else if (randomSequenceNumber == 10) { 
			randomNumberTen = random.nextInt(30) + 1;
			// The tenth draw is also redrawn while it falls in 21 to 30, so the last step is
			// always an exercise from 1 to 20 that no earlier step used.
			if (randomNumberTen == randomNumberOne || randomNumberTen == randomNumberTwo || randomNumberTen == randomNumberThree || randomNumberTen == randomNumberFour || randomNumberTen == randomNumberFive || randomNumberTen == randomNumberSix || randomNumberTen == randomNumberSeven || randomNumberTen == randomNumberEight || 
					randomNumberTen == randomNumberNine || randomNumberTen == 100001 || randomNumberTen == 100002 || randomNumberTen == 100003 || randomNumberTen == 100004 || randomNumberTen == 100005 || 
					randomNumberTen == 100006 || randomNumberTen == 100009 || randomNumberTen == 100010 || randomNumberTen == 100011 || randomNumberTen == 100012 || randomNumberTen == 100013 || randomNumberTen == 100014 || 
					randomNumberTen == 100018 || randomNumberTen == 100019 || randomNumberTen == 21 || randomNumberTen == 22 || randomNumberTen == 23  || randomNumberTen == 24 || randomNumberTen == 25 || 
					randomNumberTen == 26 || randomNumberTen == 27 || randomNumberTen == 28 || randomNumberTen == 29 || randomNumberTen == 30) {

				while (randomNumberTen == randomNumberOne || randomNumberTen == randomNumberTwo || randomNumberTen == randomNumberThree || randomNumberTen == randomNumberFour || randomNumberTen == randomNumberFive || randomNumberTen == randomNumberSix || randomNumberTen == randomNumberSeven || randomNumberTen == randomNumberEight || randomNumberTen == randomNumberNine || 
						randomNumberTen == 100001 || randomNumberTen == 100002 || randomNumberTen == 100003 || randomNumberTen == 100004 || randomNumberTen == 100005 || 
						randomNumberTen == 100006 || randomNumberTen == 100009 || randomNumberTen == 100010 || randomNumberTen == 100011 || randomNumberTen == 100012 || randomNumberTen == 100013 || randomNumberTen == 100014 || 
						randomNumberTen == 100018 || randomNumberTen == 100019 || randomNumberTen == 21 || randomNumberTen == 22 || randomNumberTen == 23  || randomNumberTen == 24 || randomNumberTen == 25 || 
						randomNumberTen == 26 || randomNumberTen == 27 || randomNumberTen == 28 || randomNumberTen == 29 || randomNumberTen == 30) {
					randomNumberTen = random.nextInt(30) + 1; 
				}				
			} 
			playExerciseNumber(randomNumberTen, false);
		}
	}

	/**
	 * Loads the slot plan for the routine chosen by workoutRoutine. A missing key reads as 0,
	 * which means the exercise is not in the routine. Any other routine value leaves the slots as
	 * they were. surfaceCreated calls this only for custom workouts.
	 */
	private void loadCustomRoutine() {

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Sets the Saved settings for the custom workout
		if (workoutRoutine == 0) {
			exerciseSlot1 = preferences.getInt("buttonOneIntKey", 0);
			exerciseSlot2 = preferences.getInt("buttonTwoIntKey", 0);
			exerciseSlot3 = preferences.getInt("buttonThreeIntKey", 0);
			exerciseSlot4 = preferences.getInt("buttonFourIntKey", 0);
			exerciseSlot5 = preferences.getInt("buttonFiveIntKey", 0);
			exerciseSlot6 = preferences.getInt("buttonSixIntKey", 0);
			exerciseSlot7 = preferences.getInt("buttonSevenIntKey", 0);
			exerciseSlot8 = preferences.getInt("buttonEightIntKey", 0);
			exerciseSlot9 = preferences.getInt("buttonNineIntKey", 0);
			exerciseSlot10 = preferences.getInt("buttonTenIntKey", 0);
			exerciseSlot11 = preferences.getInt("buttonElevenIntKey", 0);
			exerciseSlot12 = preferences.getInt("buttonTwelveIntKey", 0);
			exerciseSlot13 = preferences.getInt("buttonThirteenIntKey", 0);
			exerciseSlot14 = preferences.getInt("buttonFourteenIntKey", 0);
			exerciseSlot15 = preferences.getInt("buttonFifteenIntKey", 0);
			exerciseSlot16 = preferences.getInt("buttonSixteenIntKey", 0);
			exerciseSlot17 = preferences.getInt("buttonSeventeenIntKey", 0);
			exerciseSlot18 = preferences.getInt("buttonEighteenIntKey", 0);
			exerciseSlot19 = preferences.getInt("buttonNineteenIntKey", 0);
			exerciseSlot20 = preferences.getInt("buttonTwentyIntKey", 0);
			exerciseSlot21 = preferences.getInt("buttonTwentyOneIntKey", 0);
			exerciseSlot22 = preferences.getInt("buttonTwentyTwoIntKey", 0);
			exerciseSlot23 = preferences.getInt("buttonTwentyThreeIntKey", 0);
			exerciseSlot24 = preferences.getInt("buttonTwentyFourIntKey", 0);
			exerciseSlot25 = preferences.getInt("buttonTwentyFiveIntKey", 0);
			exerciseSlot26 = preferences.getInt("buttonTwentySixIntKey", 0);
			exerciseSlot27 = preferences.getInt("buttonTwentySevenIntKey", 0);
			exerciseSlot28 = preferences.getInt("buttonTwentyEightIntKey", 0);
			exerciseSlot29 = preferences.getInt("buttonTwentyNineIntKey", 0);
			exerciseSlot30 = preferences.getInt("buttonThirtyIntKey", 0);	
		} else if (workoutRoutine == 1) {
			exerciseSlot1 = preferences.getInt("buttonOneIntKey2", 0);
			exerciseSlot2 = preferences.getInt("buttonTwoIntKey2", 0);
			exerciseSlot3 = preferences.getInt("buttonThreeIntKey2", 0);
			exerciseSlot4 = preferences.getInt("buttonFourIntKey2", 0);
			exerciseSlot5 = preferences.getInt("buttonFiveIntKey2", 0);
			exerciseSlot6 = preferences.getInt("buttonSixIntKey2", 0);
			exerciseSlot7 = preferences.getInt("buttonSevenIntKey2", 0);
			exerciseSlot8 = preferences.getInt("buttonEightIntKey2", 0);
			exerciseSlot9 = preferences.getInt("buttonNineIntKey2", 0);
			exerciseSlot10 = preferences.getInt("buttonTenIntKey2", 0);
			exerciseSlot11 = preferences.getInt("buttonElevenIntKey2", 0);
			exerciseSlot12 = preferences.getInt("buttonTwelveIntKey2", 0);
			exerciseSlot13 = preferences.getInt("buttonThirteenIntKey2", 0);
			exerciseSlot14 = preferences.getInt("buttonFourteenIntKey2", 0);
			exerciseSlot15 = preferences.getInt("buttonFifteenIntKey2", 0);
			exerciseSlot16 = preferences.getInt("buttonSixteenIntKey2", 0);
			exerciseSlot17 = preferences.getInt("buttonSeventeenIntKey2", 0);
			exerciseSlot18 = preferences.getInt("buttonEighteenIntKey2", 0);
			exerciseSlot19 = preferences.getInt("buttonNineteenIntKey2", 0);
			exerciseSlot20 = preferences.getInt("buttonTwentyIntKey2", 0);
			exerciseSlot21 = preferences.getInt("buttonTwentyOneIntKey2", 0);
			exerciseSlot22 = preferences.getInt("buttonTwentyTwoIntKey2", 0);
			exerciseSlot23 = preferences.getInt("buttonTwentyThreeIntKey2", 0);
			exerciseSlot24 = preferences.getInt("buttonTwentyFourIntKey2", 0);
			exerciseSlot25 = preferences.getInt("buttonTwentyFiveIntKey2", 0);
			exerciseSlot26 = preferences.getInt("buttonTwentySixIntKey2", 0);
			exerciseSlot27 = preferences.getInt("buttonTwentySevenIntKey2", 0);
			exerciseSlot28 = preferences.getInt("buttonTwentyEightIntKey2", 0);
			exerciseSlot29 = preferences.getInt("buttonTwentyNineIntKey2", 0);
			exerciseSlot30 = preferences.getInt("buttonThirtyIntKey2", 0);	
		} else if (workoutRoutine == 2) {
			exerciseSlot1 = preferences.getInt("buttonOneIntKey3", 0);
			exerciseSlot2 = preferences.getInt("buttonTwoIntKey3", 0);
			exerciseSlot3 = preferences.getInt("buttonThreeIntKey3", 0);
			exerciseSlot4 = preferences.getInt("buttonFourIntKey3", 0);
			exerciseSlot5 = preferences.getInt("buttonFiveIntKey3", 0);
			exerciseSlot6 = preferences.getInt("buttonSixIntKey3", 0);
			exerciseSlot7 = preferences.getInt("buttonSevenIntKey3", 0);
			exerciseSlot8 = preferences.getInt("buttonEightIntKey3", 0);
			exerciseSlot9 = preferences.getInt("buttonNineIntKey3", 0);
			exerciseSlot10 = preferences.getInt("buttonTenIntKey3", 0);
			exerciseSlot11 = preferences.getInt("buttonElevenIntKey3", 0);
			exerciseSlot12 = preferences.getInt("buttonTwelveIntKey3", 0);
			exerciseSlot13 = preferences.getInt("buttonThirteenIntKey3", 0);
			exerciseSlot14 = preferences.getInt("buttonFourteenIntKey3", 0);
			exerciseSlot15 = preferences.getInt("buttonFifteenIntKey3", 0);
			exerciseSlot16 = preferences.getInt("buttonSixteenIntKey3", 0);
			exerciseSlot17 = preferences.getInt("buttonSeventeenIntKey3", 0);
			exerciseSlot18 = preferences.getInt("buttonEighteenIntKey3", 0);
			exerciseSlot19 = preferences.getInt("buttonNineteenIntKey3", 0);
			exerciseSlot20 = preferences.getInt("buttonTwentyIntKey3", 0);
			exerciseSlot21 = preferences.getInt("buttonTwentyOneIntKey3", 0);
			exerciseSlot22 = preferences.getInt("buttonTwentyTwoIntKey3", 0);
			exerciseSlot23 = preferences.getInt("buttonTwentyThreeIntKey3", 0);
			exerciseSlot24 = preferences.getInt("buttonTwentyFourIntKey3", 0);
			exerciseSlot25 = preferences.getInt("buttonTwentyFiveIntKey3", 0);
			exerciseSlot26 = preferences.getInt("buttonTwentySixIntKey3", 0);
			exerciseSlot27 = preferences.getInt("buttonTwentySevenIntKey3", 0);
			exerciseSlot28 = preferences.getInt("buttonTwentyEightIntKey3", 0);
			exerciseSlot29 = preferences.getInt("buttonTwentyNineIntKey3", 0);
			exerciseSlot30 = preferences.getInt("buttonThirtyIntKey3", 0);		
		}
	}

	/**
	 * Raises the position and plays the exercise planned there; position 11 finishes the workout.
	 * If no slot holds the position, nothing new is set.
	 */
	private void advanceCustomExercise() {

		customSequenceNumber++;

		if (customSequenceNumber == 11) {
			finishWorkout();
		} else {
			playSlotExercise(customSequenceNumber);
		}
	}

	/**
	 * Reads the calorie tracking switch, weight and unit flags. It runs from surfaceCreated, and
	 * from onResume while the completed screen shows, so changes made in settings appear on
	 * return.
	 */
	private void loadCalorieSettings() {

		// Calorie tracking settings and variables
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		calorieTrackingEnabled = preferences.getBoolean("calorieSettingKey", false);
		userWeight = preferences.getInt("weightSettingKey", 0);

		weightInPounds = preferences.getBoolean("weightUnitPoundsKey", false);
		weightInKilograms = preferences.getBoolean("weightUnitKilogramsKey", false);				
	}

	/**
	 * Adds this workout's counted seconds to running totals for today and this week. Each total is
	 * stored with the day of year and week of year it belongs to. Example: the saved day is 120
	 * with 600 s, today is day 120 and this workout counted 300 s, so the day total becomes 900;
	 * on day 121 it would restart at 300.
	 */
	private void saveWorkoutSeconds() {

		Log.d("workoutt", "workoutt secondsOfWorkoutCompleted = " + secondsOfWorkoutCompleted);

		Calendar calendar = Calendar.getInstance();
		Log.d("workoutt", "workoutt today date = " + calendar);
		// Calendar.getInstance uses the default time zone and locale, so the week boundaries
		// follow the device's first day of the week.
		int todayWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		Log.d("workoutt", "workoutt today week = " + todayWeek);
		int todayDay = calendar.get(Calendar.DAY_OF_YEAR);
		Log.d("workoutt", "workoutt today day = " + todayDay);

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		int savedWeek = preferences.getInt("savedWeekKey", 0);
		int savedWeekSeconds = preferences.getInt("savedWeekSecondsKey", 0);
		int savedDay = preferences.getInt("savedDayKey", 0);
		int savedDaySeconds = preferences.getInt("savedDaySecondsKey", 0);
		Log.d("workoutt", "workoutt savedWeek = " + savedWeek);
		Log.d("workoutt", "workoutt savedWeekSeconds = " + savedWeekSeconds);
		Log.d("workoutt", "workoutt savedDay = " + savedDay);
		Log.d("workoutt", "workoutt savedDaySeconds = " + savedDaySeconds);

		// Update the week seconds
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		preferencesEditor = preferences.edit();
		// A different stored week starts a new total that holds only this workout, and records the
		// new week number.
		if (savedWeek == todayWeek) {
			int newWeekSeconds = secondsOfWorkoutCompleted + savedWeekSeconds;
			preferencesEditor.putInt("savedWeekSecondsKey", newWeekSeconds);
		} else {
			int newWeekSeconds = secondsOfWorkoutCompleted + 0;
			preferencesEditor.putInt("savedWeekSecondsKey", newWeekSeconds);
			preferencesEditor.putInt("savedWeekKey", todayWeek);
		}
		// Update the day seconds
		if (savedDay == todayDay) {
			int newDaySeconds = secondsOfWorkoutCompleted + savedDaySeconds;
			preferencesEditor.putInt("savedDaySecondsKey", newDaySeconds);
		} else {
			int newDaySeconds = secondsOfWorkoutCompleted + 0;
			preferencesEditor.putInt("savedDaySecondsKey", newDaySeconds);	
			preferencesEditor.putInt("savedDayKey", todayDay);
		}
		// One commit writes both totals, which updateCalorieDisplay reads immediately after.
		preferencesEditor.commit();
	}

	/**
	 * Shows or hides the calorie section. With a known weight, it fills in calories for this
	 * workout, today and this week from the counted seconds. It can also start the Fit sync.
	 */
	private void updateCalorieDisplay() {
		
		if (calorieTrackingEnabled == false) {
			calorieTitle.setVisibility(View.INVISIBLE);
			calorieThisWorkoutTitle.setVisibility(View.INVISIBLE);
			calorieThisWorkoutDisplay.setVisibility(View.INVISIBLE);
			calorieTodayTitle.setVisibility(View.INVISIBLE);
			calorieTodayDisplay.setVisibility(View.INVISIBLE);
			calorieThisWeekTitle.setVisibility(View.INVISIBLE);
			calorieThisWeekDisplay.setVisibility(View.INVISIBLE);
			calorieNote.setVisibility(View.INVISIBLE);
		} else {
			calorieTitle.setVisibility(View.VISIBLE);
			calorieThisWorkoutTitle.setVisibility(View.VISIBLE);
			calorieThisWorkoutDisplay.setVisibility(View.VISIBLE);
			calorieTodayTitle.setVisibility(View.VISIBLE);
			calorieTodayDisplay.setVisibility(View.VISIBLE);
			calorieThisWeekTitle.setVisibility(View.VISIBLE);
			calorieThisWeekDisplay.setVisibility(View.VISIBLE);		
			calorieNote.setVisibility(View.VISIBLE);
		}
		
		// Display calories if user has input their weight
		if (calorieTrackingEnabled == true && userWeight != 0) {

			// The factor is calories per pound per counted second, chosen by package-name prefix.
			// With no matching prefix it stays 0, and every total shows 0.
			double weightFactor = 0;

			// Get weight factor for the app's package
			if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyworkouts")) { // DAILY WORKOUTS
				weightFactor = 0;
			} else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyab")) { // DAILY AB
				weightFactor = .00042692;
			} else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyarm")) { // DAILY ARM
				weightFactor = .00054231;
			} else if (AApplication.getInstance().getPackageName().startsWith(("com.pelbetor.dailybutt"))) { // DAILY BUTT 
				weightFactor = .00065769;
			} else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailycardio")) { // DAILY CARDIO
				weightFactor = .00111923;
			} else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyleg")) { // DAILY LEG
				weightFactor = .00050769;
			} else if (AApplication.getInstance().getPackageName().startsWith("com.pelbetor.dailyyoga")) { // DAILY YOGA
				weightFactor = .0003;
			}

			int numberOfPounds;
			
			// Load user pounds or kilograms based on settings
			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// The weight is converted to pounds. A weight in kilograms, or one with no unit flag
			// set, is multiplied by 2.20462 and rounded; example: 70 kg becomes 154 lb.
			if (weightInPounds == true) {
				numberOfPounds = userWeight;
			} else if (weightInKilograms == true) {
				numberOfPounds = (int)Math.round(userWeight * 2.20462); // 1 kilogram = 2.20462 lbs
			} else {
				numberOfPounds = (int)Math.round(userWeight * 2.20462);
			}
			
			// Example: 150 lb, factor 0.00050769 and 600 counted seconds (ten 60 second exercises)
			// give 150 × 0.00050769 × 600 ≈ 45.69, shown as 46.
			int caloriesBurnedThisWorkout = (int)Math.round((numberOfPounds * weightFactor) * secondsOfWorkoutCompleted);
			// Today and this week use the totals that saveWorkoutSeconds committed, so when called
			// from finishWorkout they already include this workout.
			int caloriesBurnedToday = (int)Math.round((numberOfPounds * weightFactor) * preferences.getInt("savedDaySecondsKey", 0));
			int caloriesBurnedThisWeek = (int)Math.round((weightFactor * numberOfPounds) * preferences.getInt("savedWeekSecondsKey", 0));

			calorieThisWorkoutDisplay.setText(String.format("%d", caloriesBurnedThisWorkout));
			calorieTodayDisplay.setText(String.format("%d", caloriesBurnedToday));
			calorieThisWeekDisplay.setText(String.format("%d", caloriesBurnedThisWeek));

			fitTextToWidth(calorieThisWorkoutDisplay);
			fitTextToWidth(calorieTodayDisplay);
			fitTextToWidth(calorieThisWeekDisplay);

			// Numbers are on screen, so the weight note is hidden.
			calorieNote.setVisibility(View.INVISIBLE);

			// Fit sync runs only if the Fit app is installed, the user has not turned sync off and
			// hasNotYetPushedToGoogleFit is still true. surfaceCreated sets that flag true at each
			// new start.
			if (isFitInstalled() && (preferences.getBoolean("userwantstosyncfitkey", true) == true)) {

				if (preferences.getBoolean("hasNotYetPushedToGoogleFit", true) == true) {
					Log.d("workouttFit", "workouttFit Fit is installed");
					buildFitClient();

					// A second attempt one second later. buildFitClient reuses the client and
					// connects only when it is idle.
					handler.postDelayed(fitSyncRunnable, 1000);
				}
			}

		} else { // Ask user to input their weight

			// No weight is set, or tracking is off: placeholders are shown. The note asking for a
			// weight appears only when tracking is on.
			calorieThisWorkoutDisplay.setText(R.string.calorieNullString);
			calorieTodayDisplay.setText(R.string.calorieNullString);
			calorieThisWeekDisplay.setText(R.string.calorieNullString);

			if (calorieTrackingEnabled == true) {
				calorieNote.setVisibility(View.VISIBLE);
			} else {
				calorieNote.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds a client only while fitClient is null, so the repeated calls from
	 * updateCalorieDisplay, onResume and fitSyncRunnable keep the first one. synchronized keeps
	 * two callers from both seeing null. A client that is neither connected nor connecting is
	 * connected.
	 */
	private synchronized void buildFitClient() {
		Log.d("workouttFit", "workouttFit trying to build fitness client");
		if (fitClient == null) {
			Log.d("workouttFit", "workouttFit building fitness client");
			// The client requests the Sessions API and the activity write scope. This activity
			// receives both the connection and the failure callbacks.
			fitClient = new GoogleApiClient.Builder(this)
			.addApi(Fitness.SESSIONS_API)
			.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.build();
		}
		if (!fitClient.isConnected() && !fitClient.isConnecting()) {
			fitClient.connect();
		}
	}

	/**
	 * Steps back one exercise inside a preset block. The first exercise of each block (1, 11 and
	 * 21) replays itself, so stepping back never leaves the block. Example: 14 gives 13, and 11
	 * gives 11 again.
	 */
	private void playPreviousPresetExercise(int index) {
		switch (index) {
		case 1:
			setExercise1();
			break;
		case 2:
			setExercise1();
			break;
		case 3:
			setExercise2();
			break;
		case 4:
			setExercise3();
			break;
		case 5:
			setExercise4();
			break;
		case 6:
			setExercise5();
			break;	
		case 7:
			setExercise6();
			break;
		case 8:
			setExercise7();
			break;
		case 9:
			setExercise8();
			break;
		case 10:
			setExercise9();
			break;
		case 11:
			setExercise11();
			break;
		case 12:
			setExercise11();
			break;
		case 13:
			setExercise12();
			break;
		case 14:
			setExercise13();
			break;
		case 15:
			setExercise14();
			break;
		case 16:
			setExercise15();
			break;
		case 17:
			setExercise16();
			break;
		case 18:
			setExercise17();
			break;
		case 19:
			setExercise18();
			break;
		case 20:
			setExercise19();
			break;
		case 21:
			setExercise21();
			break;
		case 22:
			setExercise21();
			break;
		case 23:
			setExercise22();
			break;
		case 24:
			setExercise23();
			break;
		case 25:
			setExercise24();
			break;
		case 26:
			setExercise25();
			break;
		case 27:
			setExercise26();
			break;
		case 28:
			setExercise27();
			break;
		case 29:
			setExercise28();
			break;
		case 30:
			setExercise29();
			break;
		}
	}

	/**
	 * Hides the status bar with SYSTEM_UI_FLAG_FULLSCREEN for the store build, on API 16 and
	 * later. On Amazon devices the status bar is set visible instead.
	 */
	@SuppressLint("InlinedApi")
	private void applyFullscreen() {
		// Called from onCreate and again from onResume.
		if (AApplication.getInstance().googlePlayVersion) {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);	
			}	
		} else if (AApplication.getInstance().amazonVersion) {
			if (Build.MANUFACTURER.equals("Amazon")) { // Amazon device
				getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
			} else { // Other devices
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
					View decorView = getWindow().getDecorView();
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);	
				}
			}				
		}
	}

	/**
	 * Finds the first slot whose stored position equals number and plays that slot's exercise.
	 * Example: if exerciseSlot17 holds 3 and no lower slot does, position 3 plays exercise 17.
	 * When two slots hold the same position, the lower-numbered one wins. A position that no slot
	 * holds sets nothing.
	 */
	private void playSlotExercise(int number) {

		// CUSTOM EXERCISE - Start exercise based on number on the custom workout screen
		if (exerciseSlot1 == number) {
			setExercise1();
		} else if (exerciseSlot2 == number) {
			setExercise2();
		} else if (exerciseSlot3 == number) {
			setExercise3();
		} else if (exerciseSlot4 == number) {
			setExercise4();
		} else if (exerciseSlot5 == number) {
			setExercise5();
		} else if (exerciseSlot6 == number) {
			setExercise6();
		} else if (exerciseSlot7 == number) {
			setExercise7();
		} else if (exerciseSlot8 == number) {
			setExercise8();
		} else if (exerciseSlot9 == number) {
			setExercise9();
		} else if (exerciseSlot10 == number) {
			setExercise10();
		} else if (exerciseSlot11 == number) {
			setExercise11();
		} else if (exerciseSlot12 == number) {
			setExercise12();
		} else if (exerciseSlot13 == number) {
			setExercise13();
		} else if (exerciseSlot14 == number) {
			setExercise14();
		} else if (exerciseSlot15 == number) {
			setExercise15();
		} else if (exerciseSlot16 == number) {
			setExercise16();
		} else if (exerciseSlot17 == number) {
			setExercise17();
		} else if (exerciseSlot18 == number) {
			setExercise18();
		} else if (exerciseSlot19 == number) {
			setExercise19();
		} else if (exerciseSlot20 == number) {
			setExercise20();
		} else if (exerciseSlot21 == number) {
			setExercise21();
		} else if (exerciseSlot22 == number) {
			setExercise22();
		} else if (exerciseSlot23 == number) {
			setExercise23();
		} else if (exerciseSlot24 == number) {
			setExercise24();
		} else if (exerciseSlot25 == number) {
			setExercise25();
		} else if (exerciseSlot26 == number) {
			setExercise26();
		} else if (exerciseSlot27 == number) {
			setExercise27();
		} else if (exerciseSlot28 == number) {
			setExercise28();
		} else if (exerciseSlot29 == number) {
			setExercise29();
		} else if (exerciseSlot30 == number) {
			setExercise30();
		}

	}

	/**
	 * Called on the Timer thread. runOnUiThread hands the tick to the UI thread, where views may
	 * be changed.
	 */
	final void postTickCustomWorkout()
	{
		runOnUiThread(tickCustomRunnable);
	}

	/**
	 * Runs once a second on the UI thread for a preset or partial workout, after the Timer has
	 * already lowered counter. For the 30 second length (start 37) the sequence is: 36 READY with
	 * the spoken cue, 35 READY, 34 and 33 SET, 32 and 31 GO, 30 down to 1 show the number and count
	 * one second each, and 0 moves on. The 45 and 60 second lengths follow the same pattern from 51
	 * and 66. tickRandomWorkout and
	 * tickCustomWorkout repeat this body, so any timing change has to be made in all three.
	 */
	final void tickPresetWorkout() {

		// The focus request at 31, 46 or 61 falls on the last GO tick, one second before the high
		// chime at 30, 45 or 60, the first counted second.
		if (soundEnabled == true && startAudioEnabled == true) {
			if (workoutLength == 2) {
				if (counter == 61) {
					requestAudioFocus();
				}
			} else if (workoutLength == 1) {
				if (counter == 46) {
					requestAudioFocus();
				}
			} else if (workoutLength == 0) {
				if (counter == 31) {
					requestAudioFocus();
				}
			}
			if (workoutLength == 2) {
				if (counter == 60) {
					playChimeHigh();
				}
			} else if (workoutLength == 1) {
				if (counter == 45) {
					playChimeHigh();
				}
			} else if (workoutLength == 0) {
				if (counter == 30) {
					playChimeHigh();
				}
			}
		}

		switch (counter) {
		// counter is reset to the lead-in start before the next exercise is chosen, so the new
		// exercise begins with READY. If playNextPresetExercise reaches the end of the block,
		// finishWorkout cancels the timer and no further tick arrives.
		case 0:
			if (workoutLength == 0) {
				counter = 37;
			} else if (workoutLength == 1) {
				counter = 52;
			} else if (workoutLength == 2) {
				counter = 67;
			}
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			readySetGoLabel.setText(R.string.READY);
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			readySetGoLabel.setTextColor(Color.RED);
			readySetGoLabel.setVisibility(View.VISIBLE);
			playNextPresetExercise();
			break;
		case 1:
			// Last counted second. fadeView is made visible and faded out, and onAnimationEnd
			// hides it before the zero tick loads the next exercise.
			secondsOfWorkoutCompleted++;
			fadeView.setVisibility(View.VISIBLE);
			startFadeOut();
			exerciseTimeDisplay.setVisibility(View.VISIBLE);
			readySetGoLabel.setVisibility(View.INVISIBLE);
			exerciseTimeDisplay.setText("" + counter);
			break;
		// From here the cases come in threes, one value for each length. A case acts as a lead-in
		// step only for its own length and is an ordinary counted second otherwise. Example: in a
		// 60 second workout, counter 46 shows 46 and adds one second.
		case 61:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 46:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 31:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 62:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 47:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 32:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 63:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 48:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 33:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 64:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 49:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 34:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 65:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 50:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 35:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 66:
			if (workoutLength == 2) {
				// Cue for the exercise that case 0 (or the start in surfaceCreated) has just set.
				// fadeView is left alone here, so the fade-in started by setExerciseN keeps
				// running.
				if (soundEnabled) {
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 51:
			if (workoutLength == 1) {
				if (soundEnabled) {
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 36:
			if (workoutLength == 0) {
				if (soundEnabled) {
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Plain counted second: show the number and add it to the workout total.
			secondsOfWorkoutCompleted++;
			exerciseTimeDisplay.setVisibility(View.VISIBLE);
			readySetGoLabel.setVisibility(View.INVISIBLE);
			exerciseTimeDisplay.setText("" + counter);
			fadeView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Called on the Timer thread, which must not touch views, so the tick is posted to the UI
	 * thread.
	 */
	final void postTickPresetWorkout()
	{
		runOnUiThread(tickPresetRunnable);
	}

	/**
	 * Random-workout tick. The timing is the same, but at counter 0 it calls pickRandomExercise,
	 * which may play the other side of a two-sided exercise or draw a new one.
	 */
	final void tickRandomWorkout() {

		if (soundEnabled == true && startAudioEnabled == true) {
			if (workoutLength == 2) {
				if (counter == 61) {
					requestAudioFocus();
				}
			} else if (workoutLength == 1) {
				if (counter == 46) {
					requestAudioFocus();
				}
			} else if (workoutLength == 0) {
				if (counter == 31) {
					requestAudioFocus();
				}
			}
			if (workoutLength == 2) {
				if (counter == 60) {
					playChimeHigh();
				}
			} else if (workoutLength == 1) {
				if (counter == 45) {
					playChimeHigh();
				}
			} else if (workoutLength == 0) {
				if (counter == 30) {
					playChimeHigh();
				}
			}
		}

		// The READY, SET and GO values and the counted seconds match the preset tick case for
		// case.
		switch (counter) {
		case 0:
			if (workoutLength == 0) {
				counter = 37;
			} else if (workoutLength == 1) {
				counter = 52;
			} else if (workoutLength == 2) {
				counter = 67;
			}
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			readySetGoLabel.setText(R.string.READY);
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			readySetGoLabel.setTextColor(Color.RED);
			readySetGoLabel.setVisibility(View.VISIBLE);
			// pickRandomExercise raises randomSequenceNumber before setExerciseN redraws the
			// labels, so the progress label shows the new step. At step 11 it finishes instead and
			// the timer stops.
			pickRandomExercise();
			break;
		case 1:
			secondsOfWorkoutCompleted++;
			// The fade-out on the last counted second gives the same transition as in the preset
			// workouts.
			fadeView.setVisibility(View.VISIBLE);
			startFadeOut();
			exerciseTimeDisplay.setVisibility(View.VISIBLE);
			readySetGoLabel.setVisibility(View.INVISIBLE);
			exerciseTimeDisplay.setText("" + counter);
			break;
		case 61:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 46:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 31:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 62:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 47:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 32:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 63:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 48:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 33:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 64:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 49:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 34:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 65:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 50:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 35:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 66:
			if (workoutLength == 2) {
				if (soundEnabled) {
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 51:
			if (workoutLength == 1) {
				if (soundEnabled) {
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 36:
			if (workoutLength == 0) {
				if (soundEnabled) {
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		// Any value not listed above is a counted second for every length.
		default:
			secondsOfWorkoutCompleted++;
			exerciseTimeDisplay.setVisibility(View.VISIBLE);
			readySetGoLabel.setVisibility(View.INVISIBLE);
			exerciseTimeDisplay.setText("" + counter);
			fadeView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Posts the random tick from the Timer thread to the UI thread.
	 */
	final void postTickRandomWorkout()
	{
		runOnUiThread(tickRandomRunnable);
	}

	/**
	 * Custom-routine tick. The per-second timing is the same, and at counter 0 it hands off to
	 * advanceCustomExercise, which plays the exercise planned for the next position.
	 */
	final void tickCustomWorkout() {

		if (soundEnabled == true && startAudioEnabled == true) {
			if (workoutLength == 2) {
				if (counter == 61) {
					requestAudioFocus();
				}
			} else if (workoutLength == 1) {
				if (counter == 46) {
					requestAudioFocus();
				}
			} else if (workoutLength == 0) {
				if (counter == 31) {
					requestAudioFocus();
				}
			}
			if (workoutLength == 2) {
				if (counter == 60) {
					playChimeHigh();
				}
			} else if (workoutLength == 1) {
				if (counter == 45) {
					playChimeHigh();
				}
			} else if (workoutLength == 0) {
				if (counter == 30) {
					playChimeHigh();
				}
			}
		}

		// For the 30, 45 and 60 second lengths the cases behave exactly as in tickPresetWorkout.
		switch (counter) {
		case 0:
			if (workoutLength == 0) {
				counter = 37;
			} else if (workoutLength == 1) {
				counter = 52;
			} else if (workoutLength == 2) {
				counter = 67;
			}
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			readySetGoLabel.setText(R.string.READY);
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			readySetGoLabel.setTextColor(Color.RED);
			readySetGoLabel.setVisibility(View.VISIBLE);
			// advanceCustomExercise raises customSequenceNumber first. At 11 it finishes the
			// workout, and the cancelled timer sends no further ticks.
			advanceCustomExercise();
			break;
		case 1:
			secondsOfWorkoutCompleted++;
			fadeView.setVisibility(View.VISIBLE);
			startFadeOut();
			exerciseTimeDisplay.setVisibility(View.VISIBLE);
			readySetGoLabel.setVisibility(View.INVISIBLE);
			exerciseTimeDisplay.setText("" + counter);
			break;
		case 61:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 46:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 31:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 62:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 47:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 32:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.GO);
				readySetGoLabel.setTextColor(Color.GREEN);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 63:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 48:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 33:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 64:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 49:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 34:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.SET);
				readySetGoLabel.setTextColor(Color.YELLOW);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 65:
			if (workoutLength == 2) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 50:
			if (workoutLength == 1) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 35:
			if (workoutLength == 0) {
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 66:
			if (workoutLength == 2) {
				if (soundEnabled) {
					// The cue is played only with sound on; inside it the instructions setting
					// picks between the spoken name and a chime.
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 51:
			if (workoutLength == 1) {
				if (soundEnabled) {
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 36:
			if (workoutLength == 0) {
				if (soundEnabled) {
					playExerciseCue();
				}
				readySetGoLabel.setText(R.string.READY);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				readySetGoLabel.setTextColor(Color.RED);
				readySetGoLabel.setVisibility(View.VISIBLE);
			} else {
				exerciseTimeDisplay.setVisibility(View.VISIBLE);
				secondsOfWorkoutCompleted++;
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setText("" + counter);
				fadeView.setVisibility(View.INVISIBLE);
			}
			break;
		// Counted second: adds to the total that saveWorkoutSeconds later banks.
		default:
			secondsOfWorkoutCompleted++;
			exerciseTimeDisplay.setVisibility(View.VISIBLE);
			readySetGoLabel.setVisibility(View.INVISIBLE);
			exerciseTimeDisplay.setText("" + counter);
			fadeView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Example: in Workout 2, exercise 14 shows 4/10. Random and custom workouts show their step
	 * number instead. For a preset with exerciseIndex 0 no branch matches and the label keeps its
	 * text.
	 */
	private void updateRemainingLabel() {

		if (workoutSelected == 4) {
			remainingExercisesDisplay.setText(String.format("%d/%d", customSequenceNumber, 10));	
		} else if (workoutSelected == 3) {
			remainingExercisesDisplay.setText(String.format("%d/%d", randomSequenceNumber, 10));
		}else if (exerciseIndex >= 1 && exerciseIndex <= 10) {
			remainingExercisesDisplay.setText(String.format("%d/%d", exerciseIndex + 0, 10));
		}else if (exerciseIndex >= 11 && exerciseIndex <= 20) { // Subtracts 10 since the counter starts at 11 instead of 1
			remainingExercisesDisplay.setText(String.format("%d/%d", exerciseIndex - 10, 10));
		} else if (exerciseIndex >= 21 && exerciseIndex <= 30) { // Subtracts 20 since the counter starts at 21 instead of 1
			remainingExercisesDisplay.setText(String.format("%d/%d", exerciseIndex - 20, 10));
		}
	}	

	/**
	 * Same sequence as the other setExerciseN methods: the fade and the focus request come first,
	 * exerciseIndex changes next, and loadExerciseVideo runs last because it reads the new index.
	 */
	private void setExercise1() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 1;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise2() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 2;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise3() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 3;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise4() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 4;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise5() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 5;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise6() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 6;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise7() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 7;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise8() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 8;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise9() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 9;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise10() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 10;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise11() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 11;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise12() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 12;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise13() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 13;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise14() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 14;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise15() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 15;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	private void setExercise16() {
		startFadeIn();
		requestAudioFocus();
		exerciseIndex = 16;
		workoutIsComplete = false;
		updateRemainingLabel();
		updateExerciseName();
		updateTargetMuscles();
		updateHints();
		loadExerciseVideo();
	}

	/**
	 * Replaces any running timer with a new one that ticks every second after a one-second delay.
	 * Random is chosen when workoutSelected is 3 or a random step has been taken, custom when
	 * workoutSelected is 4 or a custom step has been taken, and presets otherwise. The random test
	 * is checked first.
	 */
	public void startWorkoutTimer() {

		if (workoutSelected == 3 || randomSequenceNumber > 0) {
			if (workoutTimer != null) {
				workoutTimer.cancel();
				workoutTimer.purge();				
			}
			workoutTimer = new Timer();
			workoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The decrement holds the activity's lock, the same lock that showReadyLabel
					// takes, so a reset on the UI thread and a decrement here cannot interleave.
					// counter stops at 0 until the tick resets it, so it never goes below zero.
					synchronized (Exercise_Activity.this) {
						if (counter > 0) {
							counter = counter - 1;		
							postTickRandomWorkout();
						}			
					}
				}
			}, 1000, 1000); 
		} else if (workoutSelected == 4 || customSequenceNumber > 0) {
			if (workoutTimer != null) {
				workoutTimer.cancel();
				workoutTimer.purge();				
			}
			workoutTimer = new Timer();
			workoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (Exercise_Activity.this) {
						if (counter > 0) {
							counter = counter - 1;		
							postTickCustomWorkout();
						}			
					}
				}
			}, 1000, 1000); 
		} else {
			if (workoutTimer != null) {
				workoutTimer.cancel();
				workoutTimer.purge();				
			}
			workoutTimer = new Timer();
			workoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (Exercise_Activity.this) {
						if (counter > 0) {
							counter = counter - 1;	
							postTickPresetWorkout();
						}			
					}
				}
			}, 1000, 1000); 
		}
	}

	/**
	 * The suspension is only logged here.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		// Fit connection suspended
		Log.d("workouttFit", "workouttFit connection is suspended");
	}

	/**
	 * Each successful connection hands the push to a new FitPushTask.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		// Fit connected
		Log.d("workouttFit", "workouttFit is connected");
		new FitPushTask(this).execute();
	}

	/**
	 * The failure count is saved first. When sync is wanted, a failure during a resolution already
	 * under way returns at once. Otherwise a resolvable failure opens the resolution screen with
	 * request code 1001, and an unresolvable one blocks further attempts in this activity.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Fit connection failed
		Log.d("workouttFit", "workouttFit connection failed " + result.toString());
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		preferencesEditor = preferences.edit();
		int numberOfFails = preferences.getInt("numberoffitfailskey", 0) + 1;
		preferencesEditor.putInt("numberoffitfailskey", numberOfFails);
		preferencesEditor.commit();
		if (preferences.getBoolean("userwantstosyncfitkey", true) == true) {
			if (fitResolvingError) {
				// already resolving
				Log.d("workouttFit", "workouttFit resolving error");
				return;
			}
			if (result.hasResolution()) {
				try {
					fitResolvingError = true;
					fitResolutionCalled = true; // Checks if resolution was ever called
					// Opening the resolution screen pauses this activity, and because
					// fitResolutionCalled is now true, onResume retries the connection when the
					// user returns.
					result.startResolutionForResult(this, 1001); // 1001 is the request code
					Log.d("workouttFit", "workouttFit start resolution");
				} catch (IntentSender.SendIntentException e) {
					Log.d("workouttFit", "workouttFit error resolultion");
					// The resolution intent could not be sent, so the build and connect are
					// retried one second later.
					handler.postDelayed(fitSyncRunnable, 1000);
				}
			} else { // not resolvable
				Log.d("workouttFit", "workouttFit connection failed " + result.getErrorCode());
				fitResolvingError = true;
			}
		}
		// Reached unless the early return above was taken. Two or more recorded failures switch
		// sync off in preferences. Example: a second failure in a new activity stores 2 and sets
		// userwantstosyncfitkey false.
		if (preferences.getInt("numberoffitfailskey", 0) > 1) {
			preferencesEditor.putBoolean("userwantstosyncfitkey", false);
			preferencesEditor.commit();
		}
	}

	/**
	 * True unless the package manager reports the Fit app's package as not installed; only that
	 * exception is caught.
	 */
	public boolean isFitInstalled() {
		boolean success = true;
		try {
			PackageManager packageManager = getBaseContext().getPackageManager();
			packageManager.getPackageInfo("com.google.android.apps.fitness", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("workouttFit", "workouttFit Fit is not installed");
			success = false;
		}
		return success;
	}

	/**
	 * Both fades use this listener, so fadeView ends up hidden after the fade-in as well as after
	 * the fade-out.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d("onAnimationEnd", "onAnimationEnd called");
		fadeView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAudioFocusChange(int focusChange) {

		switch (focusChange) {
		default:
			break;
		}
	}

	/**
	 * One click handler for every button bound in onCreate, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.pauseButton) {
			pauseWorkout();
		} else if (v.getId() == R.id.playButton) {
			resumeWorkout();
		} else if (v.getId() == R.id.skipForwardButton) {
			skipForward();
		} else if (v.getId() == R.id.skipBackwardButton) {
			skipBackward();
		} else if (v.getId() == R.id.settingsButton) {
			Intent intent = new Intent(v.getContext(), Settings_Activity.class);
			// Opens settings with a slide-up transition. When this activity comes back, onStart
			// re-reads the instructions setting and onResume the calorie settings.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		} else if (v.getId() == R.id.rateButton) {
			rateApp();
		} else if (v.getId() == R.id.facebookButton) {
			openFacebook();
		} else if (v.getId() == R.id.twitterButton) {
			openTwitter();
		} else if (v.getId() == R.id.shareButton) {
			shareWorkout();	
		}  else if (v.getId() == R.id.getFullButton) { // "Get the full version" displayed at the end of each workout
			// Opens the full app's page in the store this build targets, and logs an analytics
			// event first.
			if (AApplication.getInstance().googlePlayVersion) {
				FlurryAgent.logEvent("End of Workout: Google - Clicked Get Full Version - Initial");
				Uri contentUri = Uri.parse("market://details?id=" + "com.pelbetor.dailyworkoutspaid");
				Intent contentIntent = new Intent(Intent.ACTION_VIEW).setData(contentUri);
				List<ResolveInfo> listGoogle = this.getPackageManager().queryIntentActivities(contentIntent, PackageManager.MATCH_DEFAULT_ONLY);  
				if (listGoogle.size() > 0) {
					startActivity(contentIntent);
				} else {
					// Show error message
					Toast.makeText(getApplicationContext(), "Sorry, the market is not installed", Toast.LENGTH_LONG).show();
				}
			} else if (AApplication.getInstance().amazonVersion) { // Amazon store
				if (AApplication.getInstance().kindleVersion) {
					FlurryAgent.logEvent("End of Workout: Amazon - Clicked Get Full Version - Initial");
					Intent contentIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid"));
					startActivity(contentIntent);
				} else {
					FlurryAgent.logEvent("End of Workout: Amazon - Clicked Get Full Version - Initial");
					Intent contentIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.pelbetor.dailyworkoutspaid"));
					startActivity(contentIntent);
				}				
			}
		}
	}

	/**
	 * Only the sound player gives focus back. The video player loops and does not report
	 * completion.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp == audioPlayer) {
    		Log.d("onCompletion", "workoutt audio onCompletion called");
    		audioManager.abandonAudioFocus(this);
    	}
	}

	/**
	 * Restores the in-memory workout state saved by onPause or onStop, binds views and listeners,
	 * and sets up the handler, audio and fades. Starting or resuming the workout waits for
	 * surfaceCreated, since the video needs the surface.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise);

		Log.d("onCreate", "workoutt onCreate called");
		applyFullscreen();

		// Lets onWindowFocusChanged run its one-time label fitting.
		focusInitialized = false;

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Set up necessary variables
		exerciseIndex = preferences.getInt("sequenceintkey", 0);
		counter = preferences.getInt("counterintkey", 0);
		randomSequenceNumber = preferences.getInt("randomsequencenumberkey", 0);
		customSequenceNumber = preferences.getInt("customsequencenumberkey", 0);
		randomNumberOne = preferences.getInt("randomnumberonekey", 0);
		randomNumberTwo = preferences.getInt("randomnumbertwokey", 0);
		randomNumberThree = preferences.getInt("randomnumberthreekey", 0);
		randomNumberFour = preferences.getInt("randomnumberfourkey", 0);
		randomNumberFive = preferences.getInt("randomnumberfivekey", 0);
		randomNumberSix = preferences.getInt("randomnumbersixkey", 0);
		randomNumberSeven = preferences.getInt("randomnumbersevenkey", 0);
		randomNumberEight = preferences.getInt("randomnumbereightkey", 0);
		randomNumberNine = preferences.getInt("randomnumberninekey", 0);
		randomNumberTen = preferences.getInt("randomnumbertenkey", 0);
		sideLegLiftPlayedBoth = preferences.getBoolean("sideleglifthasplayedbothkey", false);
		sideLegKickPlayedBoth = preferences.getBoolean("sidelegkickhasplayedbothkey", false);
		innerThighRaisePlayedBoth = preferences.getBoolean("innerthighraisehasplayedbothkey", false);
		staticLungePlayedBoth = preferences.getBoolean("staticlungehasplayedbothkey", false);
		kneelingLegLiftPlayedBoth = preferences.getBoolean("kneelingleglifthasplayedbothkey", false);
		kneelingLegKickPlayedBoth = preferences.getBoolean("kneelinglegkickhasplayedbothkey", false);
		singleLegDeadliftPlayedBoth = preferences.getBoolean("singlelegdeadlifthasplayedbothkey", false);
		legFigureFourSquatPlayedBoth = preferences.getBoolean("legFigureFourSquatHasPlayedBothkey", false);
		legInnerThighSidePlankPlayedBoth = preferences.getBoolean("legInnerThighSidePlankHasPlayedBothkey", false);
		legHamstringCurlsPlayedBoth = preferences.getBoolean("legHamstringCurlsHasPlayedBothkey", false);
		legDancersKickPlayedBoth = preferences.getBoolean("legDancersKickHasPlayedBothkey", false);
		legTriangleTapKicksPlayedBoth = preferences.getBoolean("legTriangleTapKicksHasPlayedBothkey", false);
		workoutIsComplete = preferences.getBoolean("workoutiscompletekey", false);
		savedRemainingExercises = preferences.getString("exercisesremainingkey", "");
		savedExerciseName = preferences.getString("exercisenamekey", "");
		savedTargetMuscles = preferences.getString("targetmuscleskey", "");
		savedTargetMuscles2 = preferences.getString("targetmuscles2key", "");
		savedHints = preferences.getString("hintskey", "");

		exerciseLayout = (RelativeLayout) findViewById(R.id.exerciseLayout);
		exerciseLayout.setKeepScreenOn(true);

		settingsButton = (Button) findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(this);

		pauseButton = (Button) findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(this);

		playButton = (Button) findViewById(R.id.playButton);
		playButton.setOnClickListener(this);

		skipForwardButton = (Button) findViewById(R.id.skipForwardButton);
		skipForwardButton.setOnClickListener(this);

		skipBackwardButton = (Button) findViewById(R.id.skipBackwardButton);
		skipBackwardButton.setOnClickListener(this);

		borderImage = (ImageView) findViewById(R.id.borderButton);

		fadeView = (ImageView) findViewById(R.id.fadeView);

		workoutCompletedLayout = (RelativeLayout) findViewById(R.id.workoutCompletedLayout);

		facebookButton = (Button) findViewById(R.id.facebookButton);
		facebookButton.setOnClickListener(this);

		twitterButton = (Button) findViewById(R.id.twitterButton);
		twitterButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(this);

		rateButton = (Button) findViewById(R.id.rateButton);
		rateButton.setOnClickListener(this);

		// Finds buttons
		getFullButton = (Button) findViewById(R.id.getFullButton);
		getFullButton.setOnClickListener(this);
		getFullButton.setText(R.string.Get_DAILY_WORKOUTS_App);

		// Calorie burner text labels and display displays
		calorieTitle = (TextView)findViewById(R.id.calorieTitle);
		calorieThisWorkoutTitle = (TextView)findViewById(R.id.calorieThisWorkoutTitle);
		calorieTodayTitle = (TextView)findViewById(R.id.calorieTodayTitle);
		calorieThisWeekTitle = (TextView)findViewById(R.id.calorieThisWeekTitle);
		calorieThisWorkoutDisplay = (TextView)findViewById(R.id.calorieThisWorkoutDisplay);
		calorieTodayDisplay = (TextView)findViewById(R.id.calorieTodayDisplay);
		calorieThisWeekDisplay = (TextView)findViewById(R.id.calorieThisWeekDisplay);
		calorieNote = (TextView)findViewById(R.id.calorieNote);

		exerciseTimeDisplay = (TextView) findViewById(R.id.exerciseTimeDisplay);
		remainingExercisesDisplay = (TextView) findViewById(R.id.remainingExercisesDisplay);
		readySetGoLabel = (TextView) findViewById(R.id.readySetGoLabel);
		exerciseNameLabel = (TextView) findViewById(R.id.exerciseNameLabel);
		targetMusclesLabel = (TextView) findViewById(R.id.targetMusclesLabel);
		targetMusclesTwoLabel = (TextView) findViewById(R.id.targetMusclesTwoLabel);
		hintsLabel = (TextView) findViewById(R.id.hintsLabel);

		handler = new Handler();

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		// This holder's callbacks drive the workout: surfaceCreated starts or resumes it, and
		// surfaceDestroyed releases the video.
		surfaceHolder.addCallback(this);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The hardware volume keys control the music stream, which is the stream the sound player
		// uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeInAnimation.setAnimationListener(this);
		fadeOutAnimation.setAnimationListener(this);

		random = new Random();
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setVerticalFadingEdgeEnabled(false); // Gets rid of sides gradient

		secondRandom = new Random();
	}

	/**
	 * Final cleanup: stops the timer and releases both players. The Fit client is disconnected in
	 * surfaceDestroyed instead.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d("onDestroy", "workoutt onDestroy called");
		if (workoutTimer != null) {
			workoutTimer.cancel();
			workoutTimer.purge();				
		}
		if (videoPlayer != null) {
			videoPlayer.release();
			videoPlayer = null;
		}
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	/**
	 * Only logs. Returning false makes the player report completion afterwards, so an audio error
	 * still reaches onCompletion and gives up focus.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp == videoPlayer) {
    		Log.d("videoError", "workoutt videoError called");
    	} else if (mp == audioPlayer) {
    		Log.d("audioError", "workoutt audioError called");
    	}

		return false;
	}

	/**
	 * While a workout runs, this pauses it and commits everything needed to resume: exercise,
	 * counter, random draws, pair flags, label text and counted seconds. Otherwise only the
	 * completed flag and the seconds are saved. onStop writes the same set again.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d("onPause", "workoutt onPause called");

		exerciseLayout.setKeepScreenOn(false);

		if (workoutRunning == true) {
			pauseWorkout();

			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			preferencesEditor = preferences.edit();
			preferencesEditor.putInt("sequenceintkey", exerciseIndex);
			preferencesEditor.putInt("counterintkey", counter);
			preferencesEditor.putInt("randomsequencenumberkey", randomSequenceNumber);
			preferencesEditor.putInt("customsequencenumberkey", customSequenceNumber);
			preferencesEditor.putInt("randomnumberonekey", randomNumberOne);
			preferencesEditor.putInt("randomnumbertwokey", randomNumberTwo);
			preferencesEditor.putInt("randomnumberthreekey", randomNumberThree);
			preferencesEditor.putInt("randomnumberfourkey", randomNumberFour);
			preferencesEditor.putInt("randomnumberfivekey", randomNumberFive);
			preferencesEditor.putInt("randomnumbersixkey", randomNumberSix);
			preferencesEditor.putInt("randomnumbersevenkey", randomNumberSeven);
			preferencesEditor.putInt("randomnumbereightkey", randomNumberEight);
			preferencesEditor.putInt("randomnumberninekey", randomNumberNine);
			preferencesEditor.putInt("randomnumbertenkey", randomNumberTen);
			preferencesEditor.putBoolean("sideleglifthasplayedbothkey", sideLegLiftPlayedBoth);
			preferencesEditor.putBoolean("sidelegkickhasplayedbothkey", sideLegKickPlayedBoth);
			preferencesEditor.putBoolean("innerthighraisehasplayedbothkey", innerThighRaisePlayedBoth);
			preferencesEditor.putBoolean("staticlungehasplayedbothkey", staticLungePlayedBoth);
			preferencesEditor.putBoolean("kneelingleglifthasplayedbothkey", kneelingLegLiftPlayedBoth);
			preferencesEditor.putBoolean("kneelinglegkickhasplayedbothkey", kneelingLegKickPlayedBoth);
			preferencesEditor.putBoolean("singlelegdeadlifthasplayedbothkey", singleLegDeadliftPlayedBoth);
			preferencesEditor.putBoolean("legFigureFourSquatHasPlayedBothkey", legFigureFourSquatPlayedBoth);
			preferencesEditor.putBoolean("legInnerThighSidePlankHasPlayedBothkey", legInnerThighSidePlankPlayedBoth);
			preferencesEditor.putBoolean("legHamstringCurlsHasPlayedBothkey", legHamstringCurlsPlayedBoth);
			preferencesEditor.putBoolean("legDancersKickHasPlayedBothkey", legDancersKickPlayedBoth);
			preferencesEditor.putBoolean("legTriangleTapKicksHasPlayedBothkey", legTriangleTapKicksPlayedBoth);
			preferencesEditor.putBoolean("workoutiscompletekey", workoutIsComplete);
			// The label text is saved exactly as shown, so the resume branch of surfaceCreated can
			// put it back before the exercise reloads.
			preferencesEditor.putString("exercisesremainingkey", remainingExercisesDisplay.getText().toString());
			preferencesEditor.putString("exercisenamekey", exerciseNameLabel.getText().toString());
			preferencesEditor.putString("targetmuscleskey", targetMusclesLabel.getText().toString());
			preferencesEditor.putString("targetmuscles2key", targetMusclesTwoLabel.getText().toString());
			preferencesEditor.putString("hintskey", hintsLabel.getText().toString());
			preferencesEditor.putInt("secondsOfWorkoutCompletedKey", secondsOfWorkoutCompleted);
			preferencesEditor.commit();
		} else {
			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			preferencesEditor = preferences.edit();
			preferencesEditor.putBoolean("workoutiscompletekey", workoutIsComplete);
			preferencesEditor.putInt("secondsOfWorkoutCompletedKey", secondsOfWorkoutCompleted);
			preferencesEditor.commit();
		}
	}

	/**
	 * Both players share this callback, and whichever one has finished preparing starts.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp == videoPlayer) {
    		Log.d("onPrepared", "workoutt video onPrepared called");
    		videoPlayer.start();
    	} else if (mp == audioPlayer) {
    		Log.d("onPrepared", "workoutt audio onPrepared called");
    		audioPlayer.start();
    	}	
	}

	/**
	 * When the completed screen is showing, this reloads the calorie settings and redraws the
	 * totals, so a weight entered in settings appears on return. It then retries the Fit
	 * connection when a resolution has been attempted and sync is still wanted and pending.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d("onResume", "workoutt onResume called");
		applyFullscreen();
		if (workoutCompletedLayout.getVisibility() == View.VISIBLE) {
			loadCalorieSettings();
			updateCalorieDisplay();
			exerciseLayout.setKeepScreenOn(false);
		} else {
			exerciseLayout.setKeepScreenOn(true);
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if (isFitInstalled() && (preferences.getBoolean("userwantstosyncfitkey", true) == true) && (preferences.getBoolean("hasNotYetPushedToGoogleFit", true) == true) && (fitResolutionCalled == true)) { // Only after a Fit resolution was started
			Log.d("workouttFit", "workouttFit Fit is installed");
			buildFitClient();
			handler.postDelayed(fitSyncRunnable, 1000);
		}
	}

	/**
	 * Reads the instructions setting before the surface is created, so the labels and cues built
	 * in surfaceCreated use the current value.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		Log.d("onStart", "workoutt onStart called");

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		instructionsEnabled = preferences.getBoolean("instructionsSettingKey", false);
	}

	/**
	 * Saves the same state as onPause, then stops the timer, releases the sound player and gives
	 * up audio focus. The video player is released in surfaceDestroyed.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		Log.d("onStop", "workoutt onStop called");

		if (workoutRunning == true) {
			pauseWorkout();

			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			preferencesEditor = preferences.edit();
			preferencesEditor.putInt("sequenceintkey", exerciseIndex);
			preferencesEditor.putInt("counterintkey", counter);
			preferencesEditor.putInt("randomsequencenumberkey", randomSequenceNumber);
			preferencesEditor.putInt("customsequencenumberkey", customSequenceNumber);
			preferencesEditor.putInt("randomnumberonekey", randomNumberOne);
			preferencesEditor.putInt("randomnumbertwokey", randomNumberTwo);
			preferencesEditor.putInt("randomnumberthreekey", randomNumberThree);
			preferencesEditor.putInt("randomnumberfourkey", randomNumberFour);
			preferencesEditor.putInt("randomnumberfivekey", randomNumberFive);
			preferencesEditor.putInt("randomnumbersixkey", randomNumberSix);
			preferencesEditor.putInt("randomnumbersevenkey", randomNumberSeven);
			preferencesEditor.putInt("randomnumbereightkey", randomNumberEight);
			preferencesEditor.putInt("randomnumberninekey", randomNumberNine);
			preferencesEditor.putInt("randomnumbertenkey", randomNumberTen);
			preferencesEditor.putBoolean("sideleglifthasplayedbothkey", sideLegLiftPlayedBoth);
			preferencesEditor.putBoolean("sidelegkickhasplayedbothkey", sideLegKickPlayedBoth);
			preferencesEditor.putBoolean("innerthighraisehasplayedbothkey", innerThighRaisePlayedBoth);
			preferencesEditor.putBoolean("staticlungehasplayedbothkey", staticLungePlayedBoth);
			preferencesEditor.putBoolean("kneelingleglifthasplayedbothkey", kneelingLegLiftPlayedBoth);
			preferencesEditor.putBoolean("kneelinglegkickhasplayedbothkey", kneelingLegKickPlayedBoth);
			preferencesEditor.putBoolean("singlelegdeadlifthasplayedbothkey", singleLegDeadliftPlayedBoth);
			preferencesEditor.putBoolean("legFigureFourSquatHasPlayedBothkey", legFigureFourSquatPlayedBoth);
			preferencesEditor.putBoolean("legInnerThighSidePlankHasPlayedBothkey", legInnerThighSidePlankPlayedBoth);
			preferencesEditor.putBoolean("legHamstringCurlsHasPlayedBothkey", legHamstringCurlsPlayedBoth);
			preferencesEditor.putBoolean("legDancersKickHasPlayedBothkey", legDancersKickPlayedBoth);
			preferencesEditor.putBoolean("legTriangleTapKicksHasPlayedBothkey", legTriangleTapKicksPlayedBoth);
			preferencesEditor.putBoolean("workoutiscompletekey", workoutIsComplete);
			preferencesEditor.putString("exercisesremainingkey", remainingExercisesDisplay.getText().toString());
			preferencesEditor.putString("exercisenamekey", exerciseNameLabel.getText().toString());
			preferencesEditor.putString("targetmuscleskey", targetMusclesLabel.getText().toString());
			preferencesEditor.putString("targetmuscles2key", targetMusclesTwoLabel.getText().toString());
			preferencesEditor.putString("hintskey", hintsLabel.getText().toString());
			preferencesEditor.putInt("secondsOfWorkoutCompletedKey", secondsOfWorkoutCompleted);
			preferencesEditor.commit();
		} else {
			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			preferencesEditor = preferences.edit();
			preferencesEditor.putBoolean("workoutiscompletekey", workoutIsComplete);
			preferencesEditor.putInt("secondsOfWorkoutCompletedKey", secondsOfWorkoutCompleted);
			preferencesEditor.commit();
		}

		// pauseWorkout has already cancelled the timer when a workout runs; this also stops it on
		// the not-running path.
		if (workoutTimer != null) {
			workoutTimer.cancel();
			workoutTimer.purge();				
		}
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}
		// Focus is given back here, because a sound cut off by the release above will never reach
		// onCompletion.
		audioManager.abandonAudioFocus(this);
	}

	/**
	 * fitTextToWidth needs laid-out widths, so the static end-screen labels are fitted here, on
	 * the first focus change only.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		Log.d("workouttonLayout", "workoutt onWindowFocusChanged called");

		// The following scales the label text to fit the width
		if (focusInitialized == false) {
			fitTextToWidth(getFullButton);
			fitTextToWidth(calorieTitle);
			fitTextToWidth(calorieThisWorkoutTitle);
			fitTextToWidth(calorieTodayTitle);
			fitTextToWidth(calorieThisWeekTitle);
			fitTextToWidth(calorieNote);
		}

		focusInitialized = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Main start point. It loads the sound and run-state settings and the launch extras, then
	 * takes one of three paths: start a new workout when one was requested and none is running,
	 * resume the saved workout, or show the completed screen.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("surfaceCreated", "workoutt surfaceCreated called");

		fitResolutionCalled = false; // Reset variable to check if Fit resolution was used

		startTimeMillis = Calendar.getInstance().getTimeInMillis();

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		soundEnabled = preferences.getBoolean("soundsettingkey", true);
		startAudioEnabled = preferences.getBoolean("startAudioSettingKey", true);

		workoutRunning = preferences.getBoolean("isrunningkey", false); // Checks if the workout is already running
		// completeworkoutkey defaults to true, so with no stored value and no running workout, a
		// complete workout starts.
		completeWorkout = preferences.getBoolean("completeworkoutkey", true); // Completes the workout
		partialWorkout = preferences.getBoolean("partialworkoutkey", false); // Does partial workout
		savedRemainingExercises = preferences.getString("exercisesremainingkey", ""); // Saved text needed to start the workout
		savedExerciseName = preferences.getString("exercisenamekey", ""); // Saved exercise name needed to start the workout
		savedTargetMuscles = preferences.getString("targetmuscleskey", ""); // Saved text needed to start the workout
		savedTargetMuscles2 = preferences.getString("targetmuscles2key", ""); // Saved text needed to start the workout
		savedHints = preferences.getString("hintskey", ""); // Saved hints needed to start the workout
		workoutIsComplete = preferences.getBoolean("workoutiscompletekey", false); // Checks if the workout is complete
		// Restores the counted seconds, so a resumed workout keeps adding to them.
		secondsOfWorkoutCompleted = preferences.getInt("secondsOfWorkoutCompletedKey", 0);

		loadCalorieSettings();

		Log.d("soundsetting", "" + soundEnabled);

		// Each extra is read only when present; an absent one keeps the field's current value,
		// which is 0 in a new activity.
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			if (intentExtras.containsKey("workoutLengthExtra"))  {
				workoutLength = intentExtras.getInt("workoutLengthExtra");
			} 
		}
		if (intentExtras != null) {
			if (intentExtras.containsKey("workoutSelectedExtra"))  {
				workoutSelected = intentExtras.getInt("workoutSelectedExtra");
			} 
		}
		if (intentExtras != null) {
			if (intentExtras.containsKey("workoutRoutineExtra"))  {
				workoutRoutine = intentExtras.getInt("workoutRoutineExtra");
			} 
		}
		if (intentExtras != null) {
			if (intentExtras.containsKey("startFromExerciseExtra"))  {
				startFromExercise = intentExtras.getInt("startFromExerciseExtra");
			} 
		}
		
		Log.d("is_running", "workoutt is_running " + workoutRunning);
		Log.d("complete_workout", "workoutt complete_workout " + completeWorkout);
		Log.d("partial_workout", "workoutt partial_workout " + partialWorkout);

		// The custom slots are loaded before any start or resume, since advanceCustomExercise
		// reads them.
		if (workoutSelected == 4) {
			loadCustomRoutine();
		}

		if (workoutRunning == false && (completeWorkout == true || partialWorkout == true)) { // Starts the full workout after user presses button
			exerciseLayout.setKeepScreenOn(true);

			// Marking the workout running and committing that first makes a later surfaceCreated
			// resume this workout instead of starting it over.
			workoutRunning = true;

			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			preferencesEditor = preferences.edit();
			preferencesEditor.putBoolean("isrunningkey", workoutRunning);
			// Allows this new workout to be pushed to Fit once it is finished.
			preferencesEditor.putBoolean("hasNotYetPushedToGoogleFit", true);
			preferencesEditor.commit();

			// Every progress field is reset, including the random draws and pair flags, so nothing
			// from the previous workout carries into this one.
			exerciseIndex = 0;
			secondsOfWorkoutCompleted = 0;
			randomSequenceNumber = 0;
			customSequenceNumber = 0;
			randomNumberOne = 0;
			randomNumberTwo = 0;
			randomNumberThree = 0;
			randomNumberFour = 0;
			randomNumberFive = 0;
			randomNumberSix = 0;
			randomNumberSeven = 0;
			randomNumberEight = 0;
			randomNumberNine = 0;
			randomNumberTen = 0;
			sideLegLiftPlayedBoth = false;
			sideLegKickPlayedBoth = false;
			innerThighRaisePlayedBoth = false;
			staticLungePlayedBoth = false;
			kneelingLegLiftPlayedBoth = false;
			kneelingLegKickPlayedBoth = false;
			singleLegDeadliftPlayedBoth = false;
			legFigureFourSquatPlayedBoth = false;
			legInnerThighSidePlankPlayedBoth = false;
			legHamstringCurlsPlayedBoth = false;
			legDancersKickPlayedBoth = false;
			legTriangleTapKicksPlayedBoth = false;

			// Starts the timer and shows the three exercise labels
			switch (workoutLength) {
			case 0: //If on 30 second exercise length
				counter = 37;
				break;
			case 1: //If on 45 second exercise length
				counter = 52;
				break;
			case 2: //If on 60 second exercise length
				counter = 67;
				break;
			default:
				break;

			}
			// The timer starts before the first exercise is chosen, but its first tick arrives a
			// second later on the UI thread, after this method has set exerciseIndex.
			startWorkoutTimer();

			readySetGoLabel.setText(R.string.READY);
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			readySetGoLabel.setTextColor(Color.RED);
			readySetGoLabel.setVisibility(View.VISIBLE);

			remainingExercisesDisplay.setVisibility(View.VISIBLE);
			targetMusclesLabel.setVisibility(View.VISIBLE);
			targetMusclesTwoLabel.setVisibility(View.VISIBLE);
			hintsLabel.setVisibility(View.VISIBLE);

			pauseButton.setVisibility(View.VISIBLE);
			skipForwardButton.setVisibility(View.VISIBLE);
			skipBackwardButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			borderImage.setVisibility(View.VISIBLE);

			workoutCompletedLayout.setVisibility(View.INVISIBLE);

			// Starts the appropriate workout		
			if (completeWorkout == true && workoutSelected == 0) { // Workout 1 selected
				playExerciseNumber(1, false);
			} else if (completeWorkout == true && workoutSelected == 1) { // Workout 2 selected
				playExerciseNumber(11, false);
			} else if (completeWorkout == true && workoutSelected == 2) { // Workout 3 selected
				playExerciseNumber(21, false);
			} else if (completeWorkout == true && workoutSelected == 3) { // Random workout selected
				pickRandomExercise();
			} else if (completeWorkout == true && workoutSelected == 4) { // Custom workout selected
				advanceCustomExercise();
			} else if (partialWorkout == true) {
				// A partial workout plays startFromExercise first, then continues through
				// whichever tick and advance rule startWorkoutTimer chose for workoutSelected.
				playExerciseNumber(startFromExercise, false);
			}

			// Sets the booleans back to false 
			completeWorkout = false;
			partialWorkout = false;

			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			preferencesEditor = preferences.edit();
			preferencesEditor.putBoolean("completeworkoutkey", completeWorkout);
			preferencesEditor.putBoolean("partialworkoutkey", partialWorkout);
			preferencesEditor.commit();
		} else if (workoutRunning == true) { // Workout was running and was automatically paused

			exerciseLayout.setKeepScreenOn(true);

			// Both counter labels are hidden here, and the next tick redraws whichever one suits
			// the saved counter.
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			readySetGoLabel.setVisibility(View.INVISIBLE);

			playButton.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			skipForwardButton.setVisibility(View.VISIBLE);
			skipBackwardButton.setVisibility(View.VISIBLE);

			fadeView.setVisibility(View.INVISIBLE);

			// Resets labels
			remainingExercisesDisplay.setText(savedRemainingExercises);
			exerciseNameLabel.setText(savedExerciseName);
			targetMusclesLabel.setText(savedTargetMuscles);
			targetMusclesTwoLabel.setText(savedTargetMuscles2);
			hintsLabel.setText(savedHints);

			if (exerciseIndex == 0) { // No exercise is active, shows the completed screen
				exerciseLayout.setKeepScreenOn(false);

				// Clears the labels and buttons

				exerciseNameLabel.setText("");
				readySetGoLabel.setVisibility(View.INVISIBLE);
				exerciseTimeDisplay.setVisibility(View.INVISIBLE);
				remainingExercisesDisplay.setVisibility(View.INVISIBLE);
				targetMusclesLabel.setVisibility(View.INVISIBLE);
				targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
				hintsLabel.setVisibility(View.INVISIBLE);

				pauseButton.setVisibility(View.INVISIBLE);
				skipForwardButton.setVisibility(View.INVISIBLE);
				skipBackwardButton.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.INVISIBLE);
				borderImage.setVisibility(View.INVISIBLE);

				// The totals come from the seconds and settings loaded above.
				updateCalorieDisplay();

				surfaceView.setVisibility(View.INVISIBLE);
				fadeView.setVisibility(View.INVISIBLE);
				workoutCompletedLayout.setVisibility(View.VISIBLE);
			} else {

				// The timer continues from the saved counter. The current exercise is reloaded
				// with false, so the pair flags stay as they were saved.
				startWorkoutTimer();

				playExerciseNumber(exerciseIndex, false);	
			}	
		} else if (workoutIsComplete == true) {

			// Not running and already finished: the completed screen is shown with the current
			// calorie figures.
			exerciseLayout.setKeepScreenOn(false);

			// Clears the labels and buttons

			exerciseNameLabel.setText("");
			readySetGoLabel.setVisibility(View.INVISIBLE);
			exerciseTimeDisplay.setVisibility(View.INVISIBLE);
			remainingExercisesDisplay.setVisibility(View.INVISIBLE);
			targetMusclesLabel.setVisibility(View.INVISIBLE);
			targetMusclesTwoLabel.setVisibility(View.INVISIBLE);
			hintsLabel.setVisibility(View.INVISIBLE);

			pauseButton.setVisibility(View.INVISIBLE);
			skipForwardButton.setVisibility(View.INVISIBLE);
			skipBackwardButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			borderImage.setVisibility(View.INVISIBLE);

			updateCalorieDisplay();

			surfaceView.setVisibility(View.INVISIBLE);
			fadeView.setVisibility(View.INVISIBLE);

			workoutCompletedLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The video player draws into this surface, so it is released along with it; resumeWorkout or
	 * the next surfaceCreated builds it again. The Fit client is disconnected but kept.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("surfaceDestroyed", "workoutt surfaceDestroyed called");
		if (videoPlayer != null) {
			videoPlayer.release();
			videoPlayer = null;
		}
		if (fitClient != null) {
			if (fitClient.isConnected() || fitClient.isConnecting()) {
				fitClient.disconnect();
			}
		}
	}

}
