/*
 * Builds a fixed in-memory table of seven sessions once and hands the same object to callers of
 * getInstance. getInstance creates the repository on its first call and runs initCourses straight
 * away. initCourses allocates every SensorSession, SensorReading, SensorSample and SensorValue and
 * writes hard-coded numbers into them; a later call that finds the instance already set returns it
 * without rebuilding. Slots 0 to 5 hold the sessions named course1 to course6 and slot 6 holds the
 * COURSE_SMTH entry, each with four readings. getCourseNameByIndex maps a slot index back to the
 * name written into that slot's sessionName, logging and returning null outside 0 to 6. The public
 * courses array is shared state, so a write to it is seen by every holder of the instance.
 */
package com.quanolin.masterkegel.data;

import app.sensor.SensorReading;
import app.sensor.SensorSample;
import app.sensor.SensorSession;
import app.sensor.SensorValue;

import com.quanolin.masterkegel.utils.LogUtils;

/**
 * A slot index is the one key shared by courses and getCourseNameByIndex. Slot 0 holds "course1",
 * slot 5 holds "course6" and slot 6 holds "course_smth", so for the numbered courses the slot
 * number is one less than the digit in the name.
 */
public class CourseRepository {
    /**
     * Tag handed to LogUtils.logError when getCourseNameByIndex rejects an index. The field is
     * public and not final, so an assignment anywhere changes the tag of later error lines.
     */
    public static String TAG = "a";
    // COURSES
    public static final String COURSE_1 = "course1";
    /**
     * COURSE_1 to COURSE_6 are written into sessionName of slots 0 to 5 in that order and are
     * listed in the same order in getCourseNameByIndex. Reordering one place without the other
     * makes the returned name disagree with the slot's sessionName.
     */
    public static final String COURSE_2 = "course2";
    public static final String COURSE_3 = "course3";
    public static final String COURSE_4 = "course4";
    public static final String COURSE_5 = "course5";
    public static final String COURSE_6 = "course6";
    /**
     * Name stored in slot 6, the seventh entry, placed after the six numbered courses and not
     * counted in COURSE_COUNT.
     */
    public static final String COURSE_SMTH = "course_smth";
    /**
     * Counts the numbered courses only; the table holds one more slot, see COURSE_SLOTS.
     */
    public static final int COURSE_COUNT = 6;

    public static final int TYPE_NONE = 0;
    /**
     * Length of the courses array and the exclusive upper bound checked in getCourseNameByIndex.
     * The 6 numbered courses plus the COURSE_SMTH slot give 7, so valid indexes run 0 to 6.
     */
    private static final int COURSE_SLOTS = COURSE_COUNT + 1;
    /**
     * Readings per course, but only the slot 0 block uses this name. Slots 1 to 6 allocate a
     * literal 4, so changing this constant resizes slot 0 alone.
     */
    private static final int UNIT_COUNT = 4;
    /**
     * Frames per reading, used in the slot 0 block only. Slots 1 to 5 use a literal 3, and slot 6
     * sets its own frame counts of 3 and 8, so changing this value does not reach them.
     */
    private static final int SECTION_COUNT = 3;

    public static final int PRACTICE_COUNT = 3;

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 2;
    public static final int TYPE_MIXED = 3;

    public static final int SECONDS_SHORT = 30;
    public static final int SECONDS_LONG = 60;

    /**
     * The table indexed by slot 0 to 6, null until initCourses runs; getInstance always fills it
     * before returning a new instance. Its elements are public and mutable, so changing a reading
     * here changes what every other holder of the instance reads.
     */
    public SensorSession[] courses;

    /**
     * The shared repository; set once by getInstance and not reassigned anywhere else in this
     * class.
     */
    private static CourseRepository INSTANCE;

    /**
     * Private so that getInstance is the only way to get a repository. It leaves courses null,
     * which is why getInstance must call initCourses next.
     */
    private CourseRepository() {
    }

    /**
     * Creates the repository and its table when INSTANCE is still null; otherwise it returns the
     * existing one unchanged. The table is therefore built on the first call and reused after
     * that.
     */
    public static CourseRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CourseRepository();
            // INSTANCE is assigned before this call, so the table is filled on the very object
            // that later calls return. Skipping this call would leave courses null for every
            // caller.
            INSTANCE.initCourses();
        }
        return INSTANCE;
    }

    /**
     * Fills the seven-slot table by hand, and within every block the order is fixed. An array is
     * allocated and each element constructed before any field of that element is written, since
     * writing through an unconstructed element would throw a NullPointerException. Slots 0 to 5
     * give each reading three frames of one point each, with values set frame by frame. Slot 6
     * fills its frames in a loop, so all frames of one of its readings carry identical values. A
     * second call would replace the whole table with fresh objects, but only getInstance calls it.
     */
    private void initCourses() {
        // Constructs all seven sessions first, so each block below can set sessionName and
        // readings on an existing object.
        courses = new SensorSession[COURSE_SLOTS];
        for(int i = 0; i < COURSE_SLOTS; i++){
            courses[i] = new SensorSession();
        }

        // course 1
        courses[0].sessionName = CourseRepository.COURSE_1;
        // Four readings for slot 0. Each is constructed in the next loop before the section blocks
        // write energy, rateType, frameCount and frames.
        courses[0].readings = new SensorReading[UNIT_COUNT];
        for(int i = 0; i < UNIT_COUNT; i++){
            courses[0].readings[i] = new SensorReading();
        }
        // section 1
        courses[0].readings[0].energy = 14;   // energy
        // rateType is 4 in every reading of slots 0 to 5 except the last two readings of slot 4,
        // which use 2; slot 6 uses 1 in all its readings. Slot 0's energy goes 14, 21, 21, 28 over
        // its four readings.
        courses[0].readings[0].rateType = 4;    // rate type
        // frameCount is kept equal to the length of the frames array allocated below. The slot 6
        // blocks loop up to frameCount over frames, so there the two must match or the loop runs
        // past the end of the array.
        courses[0].readings[0].frameCount = SECTION_COUNT;   // per count
        {
            courses[0].readings[0].frames = new SensorSample[SECTION_COUNT];
            for(int j = 0; j < SECTION_COUNT; j++){
                courses[0].readings[0].frames[j] = new SensorSample();
                // Every frame in slots 0 to 5 holds one point, and pointCount is set to 1 to match
                // the one-element points array.
                courses[0].readings[0].frames[j].pointCount = 1;
                courses[0].readings[0].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    // The point is constructed here so the first and second assignments below have
                    // an object to write into.
                    courses[0].readings[0].frames[j].points[m] = new SensorValue();
                } 
            }
            // init ...
            courses[0].readings[0].frames[0].points[0].first = 2;
            courses[0].readings[0].frames[0].points[0].second = 4;
            // Durations in this reading are 2, 3 and 2, totalling 7. Slot 0's four readings total
            // 7, 10, 12 and 14.
            courses[0].readings[0].frames[0].duration = 2;

            // The middle frame's first value is 1 in every reading of slots 0 to 5 except the last
            // reading of slot 4, where it is 2.
            courses[0].readings[0].frames[1].points[0].first = 1;
            courses[0].readings[0].frames[1].points[0].second = 3;
            courses[0].readings[0].frames[1].duration = 3;

            courses[0].readings[0].frames[2].points[0].first = 2;
            courses[0].readings[0].frames[2].points[0].second = 4;
            courses[0].readings[0].frames[2].duration = 2;

            // end init.
        }
        // section 2
        courses[0].readings[1].energy = 21;   // energy
        courses[0].readings[1].rateType = 4;    // rate type
        courses[0].readings[1].frameCount = SECTION_COUNT;   // per count
        {
            courses[0].readings[1].frames = new SensorSample[SECTION_COUNT];
            for(int j = 0; j < SECTION_COUNT; j++){
                courses[0].readings[1].frames[j] = new SensorSample();
                courses[0].readings[1].frames[j].pointCount = 1;
                courses[0].readings[1].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[0].readings[1].frames[j].points[m] = new SensorValue();
                }
            }
           //### init.....
           courses[0].readings[1].frames[0].points[0].first = 2;
           courses[0].readings[1].frames[0].points[0].second = 4;
           courses[0].readings[1].frames[0].duration = 3;

           courses[0].readings[1].frames[1].points[0].first = 1;
           courses[0].readings[1].frames[1].points[0].second = 3;
           // In slot 0 the middle frame's second value is 3 in all four readings. Slots 1 to 5 use
           // 2 there, apart from the last reading of slot 3, which uses 1.
           courses[0].readings[1].frames[1].duration = 4;

           courses[0].readings[1].frames[2].points[0].first = 2;
           courses[0].readings[1].frames[2].points[0].second = 4;
           courses[0].readings[1].frames[2].duration = 3;
        }
        // section 3
        courses[0].readings[2].energy = 21;   // energy
        courses[0].readings[2].rateType = 4;    // rate type
        courses[0].readings[2].frameCount = SECTION_COUNT;   // per count
        {
            courses[0].readings[2].frames = new SensorSample[SECTION_COUNT];
            for(int j = 0; j < SECTION_COUNT; j++){
                courses[0].readings[2].frames[j] = new SensorSample();
                courses[0].readings[2].frames[j].pointCount = 1;
                courses[0].readings[2].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[0].readings[2].frames[j].points[m] = new SensorValue();
                }
            }
           //### init.....
            courses[0].readings[2].frames[0].points[0].first = 2;
            courses[0].readings[2].frames[0].points[0].second = 4;
            courses[0].readings[2].frames[0].duration = 3;

            courses[0].readings[2].frames[1].points[0].first = 1;
            courses[0].readings[2].frames[1].points[0].second = 3;
            // The middle frame has the longest duration in each slot 0 reading, rising 3, 4, 5, 6
            // from the first reading to the last. The outer frames stay between 2 and 5.
            courses[0].readings[2].frames[1].duration = 5;

            courses[0].readings[2].frames[2].points[0].first = 2;
            courses[0].readings[2].frames[2].points[0].second = 4;
            courses[0].readings[2].frames[2].duration = 4;
        }
        // section 4
        courses[0].readings[3].energy = 28;   // energy
        courses[0].readings[3].rateType = 4;    // rate type
        courses[0].readings[3].frameCount = SECTION_COUNT;   // per count
        {
            courses[0].readings[3].frames = new SensorSample[SECTION_COUNT];
            for(int j = 0; j < SECTION_COUNT; j++){
                courses[0].readings[3].frames[j] = new SensorSample();
                courses[0].readings[3].frames[j].pointCount = 1;
                courses[0].readings[3].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[0].readings[3].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[0].readings[3].frames[0].points[0].first = 3;
            // The last slot 0 reading opens with first 3 and second 3, instead of the 2 and 4 that
            // open its other three readings.
            courses[0].readings[3].frames[0].points[0].second = 3;
            courses[0].readings[3].frames[0].duration = 3;

            courses[0].readings[3].frames[1].points[0].first = 1;
            courses[0].readings[3].frames[1].points[0].second = 3;
            courses[0].readings[3].frames[1].duration = 6;

            courses[0].readings[3].frames[2].points[0].first = 2;
            courses[0].readings[3].frames[2].points[0].second = 4;
            courses[0].readings[3].frames[2].duration = 5;
        }

        // course 2
        courses[1].sessionName = CourseRepository.COURSE_2;
        // From slot 1 on, the blocks repeat the slot 0 layout but size arrays with the literals 4
        // and 3 rather than UNIT_COUNT and SECTION_COUNT. Those literals must agree with the
        // indexes 0 to 3 and 0 to 2 written below, or an ArrayIndexOutOfBoundsException is thrown.
        courses[1].readings = new SensorReading[4];
        for(int i = 0; i < 4; i++){
            courses[1].readings[i] = new SensorReading();
        }
        // section 1
        courses[1].readings[0].energy = 14;   // energy
        courses[1].readings[0].rateType = 4;    // rate type
        courses[1].readings[0].frameCount = 3;   // per count
        {
            courses[1].readings[0].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[1].readings[0].frames[j] = new SensorSample();
                courses[1].readings[0].frames[j].pointCount = 1;
                courses[1].readings[0].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[1].readings[0].frames[j].points[m] = new SensorValue();
                }
            }
            // init ...
            courses[1].readings[0].frames[0].points[0].first = 2;
            courses[1].readings[0].frames[0].points[0].second = 4;
            courses[1].readings[0].frames[0].duration = 2;

            courses[1].readings[0].frames[1].points[0].first = 1;
            courses[1].readings[0].frames[1].points[0].second = 2;
            // In slot 1 the middle frame always lasts twice the first frame: 4 against 2 here,
            // then 8 against 4, 10 against 5 and 12 against 6 in the later readings.
            courses[1].readings[0].frames[1].duration = 4;

            courses[1].readings[0].frames[2].points[0].first = 3;
            courses[1].readings[0].frames[2].points[0].second = 4;
            courses[1].readings[0].frames[2].duration = 3;

            // end init.
        }
        // section 2
        courses[1].readings[1].energy = 21;   // energy
        courses[1].readings[1].rateType = 4;    // rate type
        courses[1].readings[1].frameCount = 3;   // per count
        {
            courses[1].readings[1].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[1].readings[1].frames[j] = new SensorSample();
                courses[1].readings[1].frames[j].pointCount = 1;
                courses[1].readings[1].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[1].readings[1].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[1].readings[1].frames[0].points[0].first = 3;
            courses[1].readings[1].frames[0].points[0].second = 3;
            courses[1].readings[1].frames[0].duration = 4;

            courses[1].readings[1].frames[1].points[0].first = 1;
            courses[1].readings[1].frames[1].points[0].second = 2;
            courses[1].readings[1].frames[1].duration = 8;

            courses[1].readings[1].frames[2].points[0].first = 4;
            // The last frame's first value climbs 3, 4, 5, 6 over slot 1's readings, while its
            // second value stays 4.
            courses[1].readings[1].frames[2].points[0].second = 4;
            courses[1].readings[1].frames[2].duration = 3;
        }
        // section 3
        courses[1].readings[2].energy = 21;   // energy
        courses[1].readings[2].rateType = 4;    // rate type
        courses[1].readings[2].frameCount = 3;   // per count
        {
            courses[1].readings[2].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[1].readings[2].frames[j] = new SensorSample();
                courses[1].readings[2].frames[j].pointCount = 1;
                courses[1].readings[2].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[1].readings[2].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[1].readings[2].frames[0].points[0].first = 3;
            courses[1].readings[2].frames[0].points[0].second = 3;
            courses[1].readings[2].frames[0].duration = 5;

            courses[1].readings[2].frames[1].points[0].first = 1;
            courses[1].readings[2].frames[1].points[0].second = 2;
            courses[1].readings[2].frames[1].duration = 10;

            courses[1].readings[2].frames[2].points[0].first = 5;
            courses[1].readings[2].frames[2].points[0].second = 4;
            courses[1].readings[2].frames[2].duration = 5;
        }
        // section 4
        courses[1].readings[3].energy = 28;   // energy
        courses[1].readings[3].rateType = 4;    // rate type
        courses[1].readings[3].frameCount = 3;   // per count
        {
            courses[1].readings[3].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[1].readings[3].frames[j] = new SensorSample();
                courses[1].readings[3].frames[j].pointCount = 1;
                courses[1].readings[3].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[1].readings[3].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[1].readings[3].frames[0].points[0].first = 4;
            courses[1].readings[3].frames[0].points[0].second = 4;
            courses[1].readings[3].frames[0].duration = 6;

            courses[1].readings[3].frames[1].points[0].first = 1;
            courses[1].readings[3].frames[1].points[0].second = 2;
            courses[1].readings[3].frames[1].duration = 12;

            courses[1].readings[3].frames[2].points[0].first = 6;
            courses[1].readings[3].frames[2].points[0].second = 4;
            // Slot 1's reading totals are 2+4+3=9, 4+8+3=15, 5+10+5=20 and 6+12+6=24.
            courses[1].readings[3].frames[2].duration = 6;
        }

        // course 3
        courses[2].sessionName = CourseRepository.COURSE_3;
        courses[2].readings = new SensorReading[4];
        for(int i = 0; i < 4; i++){
            courses[2].readings[i] = new SensorReading();
        }
        // section 1
        courses[2].readings[0].energy = 14;   // energy
        courses[2].readings[0].rateType = 4;    // rate type
        courses[2].readings[0].frameCount = 3;   // per count
        {
            courses[2].readings[0].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[2].readings[0].frames[j] = new SensorSample();
                courses[2].readings[0].frames[j].pointCount = 1;
                courses[2].readings[0].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[2].readings[0].frames[j].points[m] = new SensorValue();
                }
            }
            // init ...
            courses[2].readings[0].frames[0].points[0].first = 2;
            courses[2].readings[0].frames[0].points[0].second = 4;
            courses[2].readings[0].frames[0].duration = 2;

            courses[2].readings[0].frames[1].points[0].first = 1;
            courses[2].readings[0].frames[1].points[0].second = 2;
            courses[2].readings[0].frames[1].duration = 3;

            courses[2].readings[0].frames[2].points[0].first = 2;
            // This 5 is the only second value above 4 in slots 0 to 5; slot 6 uses 5 for several
            // of its points.
            courses[2].readings[0].frames[2].points[0].second = 5;
            courses[2].readings[0].frames[2].duration = 3;

            // end init.
        }
        // section 2
        courses[2].readings[1].energy = 14;   // energy
        // Slot 2 keeps energy at 14 for its second reading, giving 14, 14, 21, 28. Slots 3 and 4
        // also begin with two readings at 14.
        courses[2].readings[1].rateType = 4;    // rate type
        courses[2].readings[1].frameCount = 3;   // per count
        {
            courses[2].readings[1].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[2].readings[1].frames[j] = new SensorSample();
                courses[2].readings[1].frames[j].pointCount = 1;
                courses[2].readings[1].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[2].readings[1].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[2].readings[1].frames[0].points[0].first = 2;
            courses[2].readings[1].frames[0].points[0].second = 4;
            courses[2].readings[1].frames[0].duration = 3;

            courses[2].readings[1].frames[1].points[0].first = 1;
            courses[2].readings[1].frames[1].points[0].second = 2;
            courses[2].readings[1].frames[1].duration = 4;

            courses[2].readings[1].frames[2].points[0].first = 3;
            courses[2].readings[1].frames[2].points[0].second = 4;
            courses[2].readings[1].frames[2].duration = 3;
        }
        // section 3
        courses[2].readings[2].energy = 21;   // energy
        courses[2].readings[2].rateType = 4;    // rate type
        courses[2].readings[2].frameCount = 3;   // per count
        {
            courses[2].readings[2].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[2].readings[2].frames[j] = new SensorSample();
                courses[2].readings[2].frames[j].pointCount = 1;
                courses[2].readings[2].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[2].readings[2].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[2].readings[2].frames[0].points[0].first = 2;
            courses[2].readings[2].frames[0].points[0].second = 4;
            courses[2].readings[2].frames[0].duration = 5;

            courses[2].readings[2].frames[1].points[0].first = 1;
            courses[2].readings[2].frames[1].points[0].second = 2;
            courses[2].readings[2].frames[1].duration = 6;

            courses[2].readings[2].frames[2].points[0].first = 4;
            courses[2].readings[2].frames[2].points[0].second = 4;
            courses[2].readings[2].frames[2].duration = 4;
        }
        // section 4
        courses[2].readings[3].energy = 28;   // energy
        courses[2].readings[3].rateType = 4;    // rate type
        courses[2].readings[3].frameCount = 3;   // per count
        {
            courses[2].readings[3].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[2].readings[3].frames[j] = new SensorSample();
                courses[2].readings[3].frames[j].pointCount = 1;
                courses[2].readings[3].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[2].readings[3].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[2].readings[3].frames[0].points[0].first = 3;
            courses[2].readings[3].frames[0].points[0].second = 4;
            // Slot 2's reading totals are 2+3+3=8, 3+4+3=10, 5+6+4=15 and 3+8+5=16.
            courses[2].readings[3].frames[0].duration = 3;

            courses[2].readings[3].frames[1].points[0].first = 1;
            courses[2].readings[3].frames[1].points[0].second = 2;
            courses[2].readings[3].frames[1].duration = 8;

            courses[2].readings[3].frames[2].points[0].first = 4;
            courses[2].readings[3].frames[2].points[0].second = 3;
            courses[2].readings[3].frames[2].duration = 5;
        }

        // course 4
        courses[3].sessionName = CourseRepository.COURSE_4;
        courses[3].readings = new SensorReading[4];
        for(int i = 0; i < 4; i++){
            courses[3].readings[i] = new SensorReading();
        }
        // section 1
        courses[3].readings[0].energy = 14;   // energy
        courses[3].readings[0].rateType = 4;    // rate type
        courses[3].readings[0].frameCount = 3;   // per count
        {
            courses[3].readings[0].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[3].readings[0].frames[j] = new SensorSample();
                courses[3].readings[0].frames[j].pointCount = 1;
                courses[3].readings[0].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[3].readings[0].frames[j].points[m] = new SensorValue();
                }
            }
            // init ...
            courses[3].readings[0].frames[0].points[0].first = 2;
            courses[3].readings[0].frames[0].points[0].second = 4;
            courses[3].readings[0].frames[0].duration = 2;

            courses[3].readings[0].frames[1].points[0].first = 1;
            courses[3].readings[0].frames[1].points[0].second = 2;
            // Slot 3's readings are symmetric: the first and last frames share a duration and the
            // middle frame doubles it. The patterns 2-4-2, 3-6-3, 4-8-4 and 5-10-5 give totals of
            // 8, 12, 16 and 20.
            courses[3].readings[0].frames[1].duration = 4;

            courses[3].readings[0].frames[2].points[0].first = 3;
            courses[3].readings[0].frames[2].points[0].second = 4;
            courses[3].readings[0].frames[2].duration = 2;

            // end init.
        }
        // section 2
        courses[3].readings[1].energy = 14;   // energy
        courses[3].readings[1].rateType = 4;    // rate type
        courses[3].readings[1].frameCount = 3;   // per count
        {
            courses[3].readings[1].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[3].readings[1].frames[j] = new SensorSample();
                courses[3].readings[1].frames[j].pointCount = 1;
                courses[3].readings[1].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[3].readings[1].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[3].readings[1].frames[0].points[0].first = 2;
            courses[3].readings[1].frames[0].points[0].second = 4;
            courses[3].readings[1].frames[0].duration = 3;

            courses[3].readings[1].frames[1].points[0].first = 1;
            courses[3].readings[1].frames[1].points[0].second = 2;
            courses[3].readings[1].frames[1].duration = 6;

            courses[3].readings[1].frames[2].points[0].first = 3;
            courses[3].readings[1].frames[2].points[0].second = 4;
            courses[3].readings[1].frames[2].duration = 3;
        }
        // section 3
        courses[3].readings[2].energy = 21;   // energy
        courses[3].readings[2].rateType = 4;    // rate type
        courses[3].readings[2].frameCount = 3;   // per count
        {
            courses[3].readings[2].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[3].readings[2].frames[j] = new SensorSample();
                courses[3].readings[2].frames[j].pointCount = 1;
                courses[3].readings[2].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[3].readings[2].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[3].readings[2].frames[0].points[0].first = 2;
            courses[3].readings[2].frames[0].points[0].second = 4;
            courses[3].readings[2].frames[0].duration = 4;

            courses[3].readings[2].frames[1].points[0].first = 1;
            courses[3].readings[2].frames[1].points[0].second = 2;
            courses[3].readings[2].frames[1].duration = 8;

            courses[3].readings[2].frames[2].points[0].first = 4;
            courses[3].readings[2].frames[2].points[0].second = 4;
            courses[3].readings[2].frames[2].duration = 4;
        }
        // section 4
        courses[3].readings[3].energy = 28;   // energy
        courses[3].readings[3].rateType = 4;    // rate type
        courses[3].readings[3].frameCount = 3;   // per count
        {
            courses[3].readings[3].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[3].readings[3].frames[j] = new SensorSample();
                courses[3].readings[3].frames[j].pointCount = 1;
                courses[3].readings[3].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[3].readings[3].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[3].readings[3].frames[0].points[0].first = 3;
            courses[3].readings[3].frames[0].points[0].second = 3;
            courses[3].readings[3].frames[0].duration = 5;

            courses[3].readings[3].frames[1].points[0].first = 1;
            // This is the only middle frame in slots 0 to 5 whose second value is 1.
            courses[3].readings[3].frames[1].points[0].second = 1;
            courses[3].readings[3].frames[1].duration = 10;

            courses[3].readings[3].frames[2].points[0].first = 5;
            courses[3].readings[3].frames[2].points[0].second = 4;
            courses[3].readings[3].frames[2].duration = 5;
        }

        // course 5
        courses[4].sessionName = CourseRepository.COURSE_5;
        courses[4].readings = new SensorReading[4];
        for(int i = 0; i < 4; i++){
            courses[4].readings[i] = new SensorReading();
        }
        // section 1
        courses[4].readings[0].energy = 14;   // energy
        courses[4].readings[0].rateType = 4;    // rate type
        courses[4].readings[0].frameCount = 3;   // per count
        {
            courses[4].readings[0].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[4].readings[0].frames[j] = new SensorSample();
                courses[4].readings[0].frames[j].pointCount = 1;
                courses[4].readings[0].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[4].readings[0].frames[j].points[m] = new SensorValue();
                }
            }
            // init ...
            courses[4].readings[0].frames[0].points[0].first = 2;
            courses[4].readings[0].frames[0].points[0].second = 4;
            courses[4].readings[0].frames[0].duration = 2;

            courses[4].readings[0].frames[1].points[0].first = 1;
            courses[4].readings[0].frames[1].points[0].second = 2;
            courses[4].readings[0].frames[1].duration = 3;

            courses[4].readings[0].frames[2].points[0].first = 2;
            courses[4].readings[0].frames[2].points[0].second = 4;
            courses[4].readings[0].frames[2].duration = 2;

            // end init.
        }
        // section 2
        courses[4].readings[1].energy = 14;   // energy
        courses[4].readings[1].rateType = 4;    // rate type
        courses[4].readings[1].frameCount = 3;   // per count
        {
            courses[4].readings[1].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[4].readings[1].frames[j] = new SensorSample();
                courses[4].readings[1].frames[j].pointCount = 1;
                courses[4].readings[1].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[4].readings[1].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[4].readings[1].frames[0].points[0].first = 2;
            courses[4].readings[1].frames[0].points[0].second = 4;
            courses[4].readings[1].frames[0].duration = 3;

            courses[4].readings[1].frames[1].points[0].first = 1;
            courses[4].readings[1].frames[1].points[0].second = 2;
            courses[4].readings[1].frames[1].duration = 5;

            courses[4].readings[1].frames[2].points[0].first = 3;
            courses[4].readings[1].frames[2].points[0].second = 4;
            courses[4].readings[1].frames[2].duration = 2;
        }
        // section 3
        courses[4].readings[2].energy = 4;   // energy
        // The last two readings of slot 4 depart from the rest of slots 0 to 5. They use rateType
        // 2 instead of 4, and energy 4 and then 5 instead of values from 14 to 28.
        courses[4].readings[2].rateType = 2;    // rate type
        courses[4].readings[2].frameCount = 3;   // per count
        {
            courses[4].readings[2].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[4].readings[2].frames[j] = new SensorSample();
                courses[4].readings[2].frames[j].pointCount = 1;
                courses[4].readings[2].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[4].readings[2].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[4].readings[2].frames[0].points[0].first = 2;
            courses[4].readings[2].frames[0].points[0].second = 3;
            courses[4].readings[2].frames[0].duration = 3;

            courses[4].readings[2].frames[1].points[0].first = 1;
            courses[4].readings[2].frames[1].points[0].second = 2;
            courses[4].readings[2].frames[1].duration = 7;

            courses[4].readings[2].frames[2].points[0].first = 3;
            courses[4].readings[2].frames[2].points[0].second = 4;
            courses[4].readings[2].frames[2].duration = 3;
        }
        // section 4
        courses[4].readings[3].energy = 5;   // energy
        courses[4].readings[3].rateType = 2;    // rate type
        courses[4].readings[3].frameCount = 3;   // per count
        {
            courses[4].readings[3].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[4].readings[3].frames[j] = new SensorSample();
                courses[4].readings[3].frames[j].pointCount = 1;
                courses[4].readings[3].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[4].readings[3].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[4].readings[3].frames[0].points[0].first = 3;
            courses[4].readings[3].frames[0].points[0].second = 4;
            courses[4].readings[3].frames[0].duration = 4;

            courses[4].readings[3].frames[1].points[0].first = 2;
            courses[4].readings[3].frames[1].points[0].second = 2;
            courses[4].readings[3].frames[1].duration = 5;

            courses[4].readings[3].frames[2].points[0].first = 4;
            courses[4].readings[3].frames[2].points[0].second = 3;
            // Durations 4, 5, 5 make this the only slot 4 reading whose last frame is not shorter
            // than its middle one. Slot 4's reading totals are 7, 10, 13 and 14.
            courses[4].readings[3].frames[2].duration = 5;
        }

        // course 6
        courses[5].sessionName = CourseRepository.COURSE_6;
        courses[5].readings = new SensorReading[4];
        for(int i = 0; i < 4; i++){
            courses[5].readings[i] = new SensorReading();
        }
        // section 1
        courses[5].readings[0].energy = 14;   // energy
        courses[5].readings[0].rateType = 4;    // rate type
        courses[5].readings[0].frameCount = 3;   // per count
        {
            courses[5].readings[0].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[5].readings[0].frames[j] = new SensorSample();
                courses[5].readings[0].frames[j].pointCount = 1;
                courses[5].readings[0].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[5].readings[0].frames[j].points[m] = new SensorValue();
                }
            }
            // init ...
            courses[5].readings[0].frames[0].points[0].first = 3;
            // Slot 5 opens with first 3 and second 3, rather than the 2 and 4 that open the first
            // reading of slots 0 to 4.
            courses[5].readings[0].frames[0].points[0].second = 3;
            courses[5].readings[0].frames[0].duration = 3;

            courses[5].readings[0].frames[1].points[0].first = 1;
            courses[5].readings[0].frames[1].points[0].second = 2;
            courses[5].readings[0].frames[1].duration = 5;

            courses[5].readings[0].frames[2].points[0].first = 4;
            courses[5].readings[0].frames[2].points[0].second = 4;
            courses[5].readings[0].frames[2].duration = 3;

            // end init.
        }
        // section 2
        courses[5].readings[1].energy = 21;   // energy
        courses[5].readings[1].rateType = 4;    // rate type
        courses[5].readings[1].frameCount = 3;   // per count
        {
            courses[5].readings[1].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[5].readings[1].frames[j] = new SensorSample();
                courses[5].readings[1].frames[j].pointCount = 1;
                courses[5].readings[1].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[5].readings[1].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[5].readings[1].frames[0].points[0].first = 4;
            courses[5].readings[1].frames[0].points[0].second = 3;
            courses[5].readings[1].frames[0].duration = 4;

            courses[5].readings[1].frames[1].points[0].first = 1;
            courses[5].readings[1].frames[1].points[0].second = 2;
            courses[5].readings[1].frames[1].duration = 8;

            courses[5].readings[1].frames[2].points[0].first = 6;
            // The last frame's first value in slot 5 goes 4, 6, 6, 8 over its readings. That 8 is
            // the highest first value in slots 0 to 5.
            courses[5].readings[1].frames[2].points[0].second = 4;
            courses[5].readings[1].frames[2].duration = 3;
        }
        // section 3
        courses[5].readings[2].energy = 21;   // energy
        courses[5].readings[2].rateType = 4;    // rate type
        courses[5].readings[2].frameCount = 3;   // per count
        {
            courses[5].readings[2].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[5].readings[2].frames[j] = new SensorSample();
                courses[5].readings[2].frames[j].pointCount = 1;
                courses[5].readings[2].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[5].readings[2].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[5].readings[2].frames[0].points[0].first = 4;
            courses[5].readings[2].frames[0].points[0].second = 3;
            courses[5].readings[2].frames[0].duration = 6;

            courses[5].readings[2].frames[1].points[0].first = 1;
            courses[5].readings[2].frames[1].points[0].second = 2;
            courses[5].readings[2].frames[1].duration = 10;

            courses[5].readings[2].frames[2].points[0].first = 6;
            courses[5].readings[2].frames[2].points[0].second = 4;
            courses[5].readings[2].frames[2].duration = 4;
        }
        // section 4
        courses[5].readings[3].energy = 28;   // energy
        courses[5].readings[3].rateType = 4;    // rate type
        courses[5].readings[3].frameCount = 3;   // per count
        {
            courses[5].readings[3].frames = new SensorSample[3];
            for(int j = 0; j < 3; j++){
                courses[5].readings[3].frames[j] = new SensorSample();
                courses[5].readings[3].frames[j].pointCount = 1;
                courses[5].readings[3].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[5].readings[3].frames[j].points[m] = new SensorValue();
                }
            }
            //### init.....
            courses[5].readings[3].frames[0].points[0].first = 5;
            courses[5].readings[3].frames[0].points[0].second = 4;
            courses[5].readings[3].frames[0].duration = 6;

            courses[5].readings[3].frames[1].points[0].first = 1;
            courses[5].readings[3].frames[1].points[0].second = 2;
            // 14 is the longest single frame duration in slots 0 to 5. Slot 5's reading totals are
            // 3+5+3=11, 4+8+3=15, 6+10+4=20 and 6+14+6=26.
            courses[5].readings[3].frames[1].duration = 14;

            courses[5].readings[3].frames[2].points[0].first = 8;
            courses[5].readings[3].frames[2].points[0].second = 4;
            courses[5].readings[3].frames[2].duration = 6;
        }

        // course smth
        courses[6].sessionName = CourseRepository.COURSE_SMTH;
        // Slot 6 is built differently: each reading's frames are filled in one loop, so every
        // frame of a reading gets the same duration and points. The point count varies per
        // reading: 1, 2, 2 and 11.
        courses[6].readings = new SensorReading[4];
        for(int i = 0; i < 4; i++){
            courses[6].readings[i] = new SensorReading();
        }
        // section 1
        courses[6].readings[0].energy = 14;   // energy
        // rateType 1 is used by all four slot 6 readings. Energy still follows 14, 21, 21, 28, as
        // in slots 0, 1 and 5.
        courses[6].readings[0].rateType = 1;    // rate type
        courses[6].readings[0].frameCount = 3;   // per count
        {
            courses[6].readings[0].frames = new SensorSample[3];
            // Loops to frameCount rather than a literal. With frameCount 3 and a three-element
            // array, it writes indexes 0 to 2.
            for(int j = 0; j < courses[6].readings[0].frameCount; j++){
                courses[6].readings[0].frames[j] = new SensorSample();
                // Three frames of duration 20 give this reading a total of 60. No single frame
                // anywhere else in the table lasts longer than 20.
                courses[6].readings[0].frames[j].duration = 20; // duration
                courses[6].readings[0].frames[j].pointCount = 1;    // size of points
                courses[6].readings[0].frames[j].points = new SensorValue[1];
                for(int m = 0; m < 1; m++){
                    courses[6].readings[0].frames[j].points[m] = new SensorValue();
                }
                // init.
                courses[6].readings[0].frames[j].points[0].first = 5;
                // Each of the three frames gets the same single point, first 5 and second 5.
                courses[6].readings[0].frames[j].points[0].second = 5;
            }

        }
        // section 2
        courses[6].readings[1].energy = 21;   // energy
        courses[6].readings[1].rateType = 1;    // rate type
        courses[6].readings[1].frameCount = 3;   // per count
        {
            courses[6].readings[1].frames = new SensorSample[3];
            for(int j = 0; j < courses[6].readings[1].frameCount; j++){
                courses[6].readings[1].frames[j] = new SensorSample();
                courses[6].readings[1].frames[j].duration = 15; // duration
                // Readings 1 and 2 of slot 6 give every frame two points and duration 15, so each
                // of these readings totals 3 × 15 = 45. pointCount 2 matches the two-element
                // array.
                courses[6].readings[1].frames[j].pointCount = 2;    // size of points
                courses[6].readings[1].frames[j].points = new SensorValue[2];
                for(int m = 0; m < 2; m++){
                    courses[6].readings[1].frames[j].points[m] = new SensorValue();
                }
                //...init.
                courses[6].readings[1].frames[j].points[0].first = 5;
                courses[6].readings[1].frames[j].points[0].second = 5;

                // This second point, 3 and 5, becomes the first point of the next reading, which
                // pairs it with 8 and 5.
                courses[6].readings[1].frames[j].points[1].first = 3;
                courses[6].readings[1].frames[j].points[1].second = 5;
                //...end init
            }

        }
        // section 3
        courses[6].readings[2].energy = 21;   // energy
        courses[6].readings[2].rateType = 1;    // rate type
        courses[6].readings[2].frameCount = 3;   // per count
        {
            courses[6].readings[2].frames = new SensorSample[3];
            for(int j = 0; j < courses[6].readings[2].frameCount; j++){
                courses[6].readings[2].frames[j] = new SensorSample();
                courses[6].readings[2].frames[j].duration = 15; // duration
                courses[6].readings[2].frames[j].pointCount = 2;    // size of points
                courses[6].readings[2].frames[j].points = new SensorValue[2];
                for(int m = 0; m < 2; m++){
                    courses[6].readings[2].frames[j].points[m] = new SensorValue();
                }
                //...init.
                courses[6].readings[2].frames[j].points[0].first = 3;
                courses[6].readings[2].frames[j].points[0].second = 5;

                courses[6].readings[2].frames[j].points[1].first = 8;
                courses[6].readings[2].frames[j].points[1].second = 5;
                //...end init
            }

        }
        // section 4
        courses[6].readings[3].energy = 28;   // energy
        courses[6].readings[3].rateType = 1;    // rate type
        // The last slot 6 reading has 8 frames, the only frameCount other than 3 in the table. The
        // array below is sized to the same 8, so the loop up to frameCount stays in bounds.
        courses[6].readings[3].frameCount = 8;   // per count
        {
            courses[6].readings[3].frames = new SensorSample[8];
            for(int j = 0; j < courses[6].readings[3].frameCount; j++){
                courses[6].readings[3].frames[j] = new SensorSample();
                courses[6].readings[3].frames[j].duration = 1; // duration
                // Each frame holds 11 points and lasts 1. The reading therefore builds 8 × 11 = 88
                // SensorValue objects, and its frame durations total 8.
                courses[6].readings[3].frames[j].pointCount = 11;    // size of points
                courses[6].readings[3].frames[j].points = new SensorValue[11];
                for(int m = 0; m < 11; m++){
                    courses[6].readings[3].frames[j].points[m] = new SensorValue();
                }
                //...init.
                courses[6].readings[3].frames[j].points[0].first = 8;
                courses[6].readings[3].frames[j].points[0].second = 4;

                courses[6].readings[3].frames[j].points[1].first = 2;
                courses[6].readings[3].frames[j].points[1].second = 4;

                courses[6].readings[3].frames[j].points[2].first = 8;
                courses[6].readings[3].frames[j].points[2].second = 4;

                courses[6].readings[3].frames[j].points[3].first = 4;
                courses[6].readings[3].frames[j].points[3].second = 4;

                courses[6].readings[3].frames[j].points[4].first = 2;
                courses[6].readings[3].frames[j].points[4].second = 4;

                courses[6].readings[3].frames[j].points[5].first = 5;
                courses[6].readings[3].frames[j].points[5].second = 4;

                courses[6].readings[3].frames[j].points[6].first = 7;
                courses[6].readings[3].frames[j].points[6].second = 4;

                courses[6].readings[3].frames[j].points[7].first = 2;
                courses[6].readings[3].frames[j].points[7].second = 4;

                courses[6].readings[3].frames[j].points[8].first = 2;
                courses[6].readings[3].frames[j].points[8].second = 4;

                courses[6].readings[3].frames[j].points[9].first = 8;
                courses[6].readings[3].frames[j].points[9].second = 4;

                courses[6].readings[3].frames[j].points[10].first = 3;
                // Index 10 is the last valid point; any point written here must stay within the
                // eleven allocated above.
                courses[6].readings[3].frames[j].points[10].second = 4;
                //...end init
            }

        }

    }

    /**
     * Returns the name for a slot index: for example, 0 gives COURSE_1 and 6 gives COURSE_SMTH,
     * while 7 or -1 logs an error and yields null. It does not read courses, so it matches the
     * table only while its list order matches the sessionName order in initCourses.
     */
    public String getCourseNameByIndex(int type){
        // Rebuilt on every call. Its seven entries line up with COURSE_SLOTS, so position n is the
        // name of slot n.
        String[] names = new String[] {
          COURSE_1,
          COURSE_2,
          COURSE_3,
          COURSE_4,
          COURSE_5,
          COURSE_6,
          COURSE_SMTH
        };
        // Limits the index to 0 through COURSE_SLOTS - 1: for type 6 the check 6 < 7 passes, and
        // for type 7 it fails.
        if(type >= 0 && type < COURSE_SLOTS) {
            return names[type];
        }else{
            // Out-of-range indexes are logged with TAG and the index value, then null is returned,
            // so callers must check for null before using the name.
            LogUtils.logError(TAG, "getCourseNameByIndex, errror type:" + type);
            return null;
        }
    }


}
