package sensor;

/**
 * One timed step of a training sequence: its kind, how many seconds it lasts and the raw sound
 * resource played at its start. CourseDataManager builds the list and KegelPlayer plays it.
 */
public class TrainingPart {
    public static final int E_PART_START = 0;     // opening cue
    public static final int E_PART_HOLD = 1;      // get ready before the contractions
    public static final int E_PART_CONTRACT = 2;  // squeeze, the device vibrates
    public static final int E_PART_RELAX = 3;     // release
    public static final int E_PART_END = 4;       // closing cue

    public int type;
    public int duration;
    public int soundRes;

    public TrainingPart(int type, int duration, int soundRes) {
        this.type = type;
        this.duration = duration;
        this.soundRes = soundRes;
    }
}
