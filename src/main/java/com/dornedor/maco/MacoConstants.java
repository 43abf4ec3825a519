/*
 * Defines the shared constants of the maco package: status and step codes, error, warning and
 * correction codes, lowercase keys, directory suffixes, date patterns, list delimiters and numeric
 * scales. Being an interface, every field is implicitly public static final, and no code here runs
 * beyond field initialisation. Each String and int field set from a literal is a compile-time
 * constant that javac copies into the classes that read it, so changing one of those values needs
 * a rebuild of those classes too. DAYS_IN_YEAR alone is a BigDecimal object, created when the
 * interface is initialised and read at run time.
 */
package com.dornedor.maco;

import java.math.BigDecimal;

public interface MacoConstants {

    /**
     * Like most codes here, the value repeats the field name, so a code found in a log or table
     * maps straight back to its constant.
     */
    String ERR_INT_029 = "ERR_INT_029";
    String ERR_ORD_008 = "ERR_ORD_008";
    String ACTIVE = "ACTIVE";
    String CALCULATED = "CALCULATED";
    String ABANDONED = "ABANDONED";
    String DST_NEUTRAL = "DST_NEUTRAL";
    String IGNORED = "IGNORED";
    String FRAIS_SEUL = "FRAIS_SEUL";
    String INVALID = "INVALID";
    String VALID = "VALID";
    String SUSPICIOUS = "SUSPICIOUS";
    String TO_TREAT_MANUALLY = "TO_TREAT_MANUALLY";
    String TO_SEND = "TO_SEND";
    String SENT = "SENT";
    String TO_POSTPONE = "TO_POSTPONE";
    String WAITING_REJECTION = "WAITING_REJECTION";
    /**
     * REJECTED_STATUS_CODE and REJECTED_STATUS both hold "REJECTED", so equals() cannot tell which
     * constant a value came from, and editing only one of them makes the two stop matching.
     */
    String REJECTED_STATUS_CODE = "REJECTED";
    String REJECTED_STATUS = "REJECTED";
    String DECIPHER_SUCCESS_CODE = "DECIPHER_SUCCESS";
    String DECIPHER_ERROR_CODE = "DECIPHER_ERROR";
    String SPLIT_ERROR = "SPLIT_ERROR";
    String MSG_INTEGRATED = "MSG_INTEGRATED";
    /**
     * These codes are kept as text so the leading zeros survive: "0080" stays four characters,
     * while parsed as an int it would become 80.
     */
    String AVOIR_ACH_AGR_PRESTATIONS = "9080";
    String ACH_AGR_PRESTATIONS = "0080";
    String DEDUCTED = "DEDUCTED";
    String NOT_DEDUCTED = "NOT_DEDUCTED";
    String TO_CALCULATE_PRICE = "TO_CALCULATE_PRICE";
    String MSG_INTEGRATION_ERROR = "MSG_INTEGRATION_ERROR";
    String MSG_INTEGRATION_BLOCKED = "MSG_INTEGRATION_BLOCKED";
    String TO_TREAT = "TO_TREAT";
    String TREATED = "TREATED";
    String INACTIVE = "INACTIVE";
    String QUALIF = "QUALIF";
    String ESTIMATED = "ESTIMATED";

    String ERR_CHAR_314 = "ERR_CHAR_314";
    /**
     * The value is in ISO yyyy-MM-dd form, so LocalDate.parse reads it without a custom formatter.
     */
    String LAST_DATE_POD = "9999-12-31";
    String TECHNIQUE = "TECHNIQUE";
    String F = "F";
    String I = "I";
    String H = "H";
    /******************** MACO ******************/

    // Fichier CSV
    String CSV_CDR_NAME = "csv_cdr_name";
    String CSV_PS_NAME = "csv_ps_name";
    String CSV_POD_NAME = "csv_pod_name";
    String CSV_DIR = "csv_dir";

    /**
     * These values are lowercase names, not a scale or a pattern themselves. A number such as a
     * decimal scale is not stored in them.
     */
    String CSV_DECIMAL_SCALE = "csv_decimal_scale";
    String CSV_EVENT_DATE_FORMAT = "csv_event_date_format";
    String CSV_DATE_FORMAT = "csv_date_format";
    String CSV_DATE_TIME = "csv_date_time";


    // Compteur
    String CSV_CDR_OK = "csv-cdr-ok";
    String CSV_CDR_KO = "csv-cdr-ko";
    String SIM_LOCKED_COUNT = "SIM_LOCK_POSED";
    String SIM_UNLOCKED_COUNT = "SIM_LOCK_LIFTED";
    String SIM_CREATION_OK_COUNT = "CREATION_OK";
    String SIM_CREATION_KO_COUNT = "CREATION_KO";
    String SIM_TREATMENT_OK_COUNT = "TREATMENT_OK";
    String SIM_TREATMENT_KO_COUNT = "TREATMENT_KO";
    String SIM_CANCELED_COUNT = "TREATMENT_CANCELED";
    String SIM_DELETED_COUNT = "TREATMENT_DELETED";
    String SIM_CONSO_COUNT = "TREATMENT_CONSO";

    String ID_OPERATION = "id_operation";
    String SIM_FIN_SIMULATION = "fin_simulation";

    String SIMULATED_OPERATION_TYPE = "SIMULEE";

    String ERR_EXEC_001 = "ERR_EXEC_001";
    String ERR_EXEC_002 = "ERR_EXEC_002";
    String ERR_EXEC_003 = "ERR_EXEC_003";
    String ERR_EXEC_004 = "ERR_EXEC_004";
    String ERR_EXEC_005 = "ERR_EXEC_005";
    String ERR_EXEC_006 = "ERR_EXEC_006";
    String ERR_EXEC_007 = "ERR_EXEC_007";
    String ERR_EXEC_008 = "ERR_EXEC_008";
    String ERR_EXEC_009 = "ERR_EXEC_009";
    String ERR_EXEC_010 = "ERR_EXEC_010";

    String ERR_INT_001 = "ERR_INT_001";
    String ERR_INT_002 = "ERR_INT_002";
    String ERR_INT_003 = "ERR_INT_003";
    String ERR_INT_004 = "ERR_INT_004";
    String ERR_INT_005 = "ERR_INT_005";
    String ERR_INT_006 = "ERR_INT_006";
    String ERR_INT_007 = "ERR_INT_007";
    String ERR_INT_008 = "ERR_INT_008";
    String ERR_INT_009 = "ERR_INT_009";
    String ERR_INT_010 = "ERR_INT_010";
    String ERR_INT_011 = "ERR_INT_011";
    String ERR_INT_012 = "ERR_INT_012";
    String ERR_INT_013 = "ERR_INT_013";
    String ERR_INT_014 = "ERR_INT_014";
    String ERR_INT_015 = "ERR_INT_015";
    String ERR_INT_016 = "ERR_INT_016";
    String ERR_INT_017 = "ERR_INT_017";
    String ERR_INT_018 = "ERR_INT_018";
    String ERR_INT_019 = "ERR_INT_019";
    String ERR_INT_020 = "ERR_INT_020";
    String ERR_INT_021 = "ERR_INT_021";
    String ERR_INT_022 = "ERR_INT_022";
    String ERR_INT_023 = "ERR_INT_023";
    String ERR_INT_024 = "ERR_INT_024";
    String ERR_INT_025 = "ERR_INT_025";
    String ERR_INT_026 = "ERR_INT_026";
    String ERR_INT_027 = "ERR_INT_027";
    String ERR_INT_028 = "ERR_INT_028";
    String ERR_INT_031 = "ERR_INT_031";
    String ERR_INT_032 = "ERR_INT_032";
    String ERR_INT_033 = "ERR_INT_033";
    String ERR_INT_034 = "ERR_INT_034";
    String ERR_INT_035 = "ERR_INT_035";
    String ERR_INT_036 = "ERR_INT_036";
    String ERR_INT_037 = "ERR_INT_037";
    String ERR_INT_038 = "ERR_INT_038";
    String ERR_INT_039 = "ERR_INT_039";
    String ERR_INT_040 = "ERR_INT_040";
    String ERR_INT_041 = "ERR_INT_041";
    String ERR_INT_042 = "ERR_INT_042";
    String ERR_INT_043 = "ERR_INT_043";
    String ERR_INT_044 = "ERR_INT_044";
    String ERR_INT_045 = "ERR_INT_045";
    String ERR_INT_046 = "ERR_INT_046";
    String ERR_INT_047 = "ERR_INT_047";
    String ERR_INT_048 = "ERR_INT_048";
    String ERR_INT_049 = "ERR_INT_049";
    String ERR_INT_050 = "ERR_INT_050";
    String ERR_INT_051 = "ERR_INT_051";
    String ERR_INT_052 = "ERR_INT_052";
    String ERR_INT_053 = "ERR_INT_053";
    String ERR_INT_054 = "ERR_INT_054";
    String ERR_INT_055 = "ERR_INT_055";
    String ERR_INT_056 = "ERR_INT_056";
    String ERR_INT_057 = "ERR_INT_057";
    String ERR_INT_058 = "ERR_INT_058";
    String ERR_INT_059 = "ERR_INT_059";
    String ERR_INT_060 = "ERR_INT_060";
    String ERR_INT_900 = "ERR_INT_900";

    String ERR_ORD_000 = "ERR_ORD_000";
    String ERR_ORD_001 = "ERR_ORD_001";
    String ERR_ORD_002 = "ERR_ORD_002";
    String ERR_ORD_003 = "ERR_ORD_003";
    String ERR_ORD_004 = "ERR_ORD_004";
    String ERR_ORD_006 = "ERR_ORD_006";
    String ERR_ORD_007 = "ERR_ORD_007";

    String ERR_SPLIT_000 = "ERR_SPLIT_000";
    String ERR_SPLIT_001 = "ERR_SPLIT_001";
    String ERR_SPLIT_002 = "ERR_SPLIT_002";
    String ERR_SPLIT_003 = "ERR_SPLIT_003";
    String ERR_SPLIT_004 = "ERR_SPLIT_004";
    String ERR_SPLIT_005 = "ERR_SPLIT_005";
    String ERR_SPLIT_006 = "ERR_SPLIT_006";
    String ERR_SPLIT_007 = "ERR_SPLIT_007";
    String ERR_SPLIT_008 = "ERR_SPLIT_008";
    String ERR_SPLIT_009 = "ERR_SPLIT_009";

    String ERR_SIM_001 = "ERR_SIM_001";
    String ERR_SIM_002 = "ERR_SIM_002";
    String ERR_SIM_003 = "ERR_SIM_003";
    String ERR_SIM_004 = "ERR_SIM_004";
    String ERR_SIM_005 = "ERR_SIM_005";
    String ERR_SIM_006 = "ERR_SIM_006";
    String ERR_SIM_007 = "ERR_SIM_007";
    String ERR_SIM_008 = "ERR_SIM_008";
    String ERR_SIM_009 = "ERR_SIM_009";
    String ERR_SIM_010 = "ERR_SIM_010";
    String ERR_SIM_011 = "ERR_SIM_011";

    String ERR_TRT_001 = "ERR_TRT_001";
    String ERR_TRT_002 = "ERR_TRT_002";
    String ERR_TRT_003 = "ERR_TRT_003";
    String ERR_TRT_004 = "ERR_TRT_004";
    String ERR_TRT_005 = "ERR_TRT_005";
    String ERR_TRT_006 = "ERR_TRT_006";
    String ERR_TRT_007 = "ERR_TRT_007";
    String ERR_TRT_008 = "ERR_TRT_008";
    String ERR_TRT_009 = "ERR_TRT_009";

    String ERR_VRF_000 = "ERR_VRF_000";
    String ERR_VRF_001 = "ERR_VRF_001";
    String ERR_VRF_002 = "ERR_VRF_002";
    String ERR_VRF_003 = "ERR_VRF_003";
    String ERR_VRF_004 = "ERR_VRF_004";
    String ERR_VRF_005 = "ERR_VRF_005";
    String ERR_VRF_006 = "ERR_VRF_006";
    String ERR_VRF_007 = "ERR_VRF_007";
    String ERR_VRF_008 = "ERR_VRF_008";
    String ERR_VRF_009 = "ERR_VRF_009";
    String ERR_VRF_010 = "ERR_VRF_010";
    String ERR_VRF_011 = "ERR_VRF_011";
    String ERR_VRF_012 = "ERR_VRF_012";

    String SIM_MODE = "mode";
    String SIM_MODE_R15 = "R15";
    /**
     * The value is R_15 and R_151 joined by an underscore: "R15" + "_" + "R151" gives "R15_R151".
     */
    String SIM_MODE_R15_R151 = "R15_R151";

    String TREAT_CORR_001 = "TREAT_CORR_001";
    String TREAT_CORR_002 = "TREAT_CORR_002";
    String TREAT_CORR_003 = "TREAT_CORR_003";

    String WARNING_TRT_001 = "WARNING_TRT_001";

    /**
     * Holds the name "csv_delimiter", not a separator character. The separators themselves are
     * COMMA_DELIMITER and DELIMITER further down.
     */
    String CSV_DELIMITER = "csv_delimiter";

    String ERR_PEVENT_900 = "ERR_PEVENT_900";
    String ANNULE = "ANNULE";
    String PLANIFIEE = "PLANIFIEE";
    /**
     * Directory suffixes here start with a slash, so appending one to a base path that has no
     * trailing slash yields exactly one separator: "/data" + "/XML" gives "/data/XML".
     */
    String XML_DIR = "/XML";
    /**
     * Gives 14 digits with no separators, using a 24-hour HH, so formatted stamps sort as plain
     * strings in time order.
     */
    String XML_PATTERN = "yyyyMMddHHmmss";
    String MOTIF_AUTRE = "AUTRE";
    String R_66 = "R66";
    String R_66B = "R66B";
    String R_151 = "R151";
    String R_64 = "R64";
    String R_64B = "R64B";
    String R_14 = "R14";
    String R_15 = "R15";
    String R_17 = "R17";

    String C_12 = "C12";
    String C_15 = "C15";
    String N_PARAM = "cp_n_param";
    String CONVERSION_RATE = "conversion_rate";
    String LOG_LEVEL_PARAM = "log_level";
    String MAX_ITERATION_PARAM = "max_iteration";
    String R10 = "R10";
    String R50 = "R50";


    String CP_SEUIL_VERIF_PARAM = "cp_seuil_verif";
    /**
     * The value drops the "cf_" prefix that the field name suggests: it is
     * "nbre_rel_rejet_autorise".
     */
    String CF_NBRE_REL_REJET_AUTORISE = "nbre_rel_rejet_autorise";
    String CP_IGNORE_FRAIS_MES = "cp_ignore_frais_mes";
    String CP_ORD_IGNORE_ESTIMEE = "cp_ord_ignore_estimee";
    String CP_DATE_FORMAT = "cp_date_format";
    String CP_ABO_DATE_PARAM = "cp_abo_date";
    String CP_NB_LINE_PARAM = "nb_line";
    String CP_MIN_DELAY_ANNUAL_DAYS = "cp_min_delay_annual_days";
    String CP_MIN_DELAY_MONTHLY_DAYS = "cp_min_delay_monthly_days";
    String CP_TREATMENT_DATE_ADD_MONTH = "cp_treatment_date_add_month";
    String CP_JOB_TYPE_LIST = "cp_job_type_list";
    String CP_MAX_ROWS = "cp_max_rows";
    // MSU_CF
    String CF_JOB_PRM_ID = "cf_job_prm_id";
    String CF_YEAR_TO_NORMALIZE = "cf_year_to_normalize";
    String CF_JOB_TYPE = "cf_job_type";
    String CF_JOB_REPLAY_IDS = "cf_job_replay_ids";
    String CF_TYPE_FLUX = "cf_type_flux";
    String CF_SEGMENT_CLIENT = "cf_segment_client";
    String CF_CAT_CLIENT = "cf_cat_client";
    String CF_JOB_START_DATE = "cf_job_start_date";
    String CF_JOB_END_DATE = "cf_job_end_date";
    String CF_JOB_TREATMENT_DATE = "cf_job_treatment_date";
    /**
     * The CP_MOTIF_LIST_n values end in "_1" to "_3", while the VERIF_MOTIF_LIST_n values below
     * are "cp_motif_list", "cp_motif_list2" and "cp_motif_list3". The similar names therefore
     * point at different keys.
     */
    String CP_MOTIF_LIST_1 = "cp_motif_list_1";
    String CP_MOTIF_LIST_2 = "cp_motif_list_2";
    String CP_MOTIF_LIST_3 = "cp_motif_list_3";

    String FLOW_TYPE = "flow_type";

    String FLOW_CODE_CONSO_ESTIM = "CONSO_ESTIM";
    String CONSO_DIST = "CONSO_DIST";
    String CONSO_DIST_CORRECTION = "CONSO_DIST_CORRECTION";
    String CONSO_DIST_ANNULEE = "CONSO_DIST_ANNULEE";
    String CONSO_FOUR = "CONSO_FOUR";
    String VERIF_MOTIF_LIST_1 = "cp_motif_list";
    String VERIF_MOTIF_LIST_2 = "cp_motif_list2";
    String VERIF_MOTIF_LIST_3 = "cp_motif_list3";
    String RECTIFICATIF = "RECTIFICATIF";
    String RECT = "RECT";
    String CMAT = "CMAT";
    String EA = "EA";
    String FLUX_NAME = "FLUX_NAME";

    // ORIGINE_EVENEMENT
    String DISTRIBUTEUR = "Distributeur";
    String FOURNISSEUR = "Fournisseur";
    String USER_KEY = "user";
    String TYPE_OPERATION_TRAITEMENT = "type_operation_traitement";
    String TREATMENT_TYPE = "treatment_type";
    String ORIGINE_EVENEMENT_LIST = "origine_evenement_list";
    String TYPE_MESURE_LIST = "type_mesure_list";
    String SOURCE = "SOURCE";
    String CONSO_SPLIT_NORMAL = "CONSO_SPLIT_NORMAL";
    String CONSO_SPLIT_CORRECTION = "CONSO_SPLIT_CORRECTION";
    /**
     * The value is "CONSO_SPLIT_ANNULATION", not the field name, so a comparison against the text
     * "CONSO_SPLIT_ANNULEE" would not match.
     */
    String CONSO_SPLIT_ANNULEE = "CONSO_SPLIT_ANNULATION";
    String REEL = "REEL";
    String PMES = "PMES";
    String CFNE = "CFNE";
    /**
     * The value joins RES and CFNS with DELIMITER, so splitting it on ";" yields exactly those two
     * constants.
     */
    String RES_CFNS_LIST = "RES;CFNS";
    String RES = "RES";
    String CFNS = "CFNS";
    /**
     * Kept as text, so it compares with String values, not with the int 9.
     */
    String NINE = "9";
    String RESIDENCE = "RESIDENCE";
    String CORRECTION = "CORRECTION";
    String ANNULATION = "ANNULATION";
    String SPLIT = "SPLIT";
    String NATURE_EV_LIST = "nature_ev_list";
    String REASON = "REASON";
    String ENERGY = "ENERGY";
    String MDACT = "MDACT";
    String TO_CHECK = "TO_CHECK";

    // RECOVER INFO
    String RECOVER_TYPE = "RECOVER_TYPE";
    String REMB = "REMB";

    String FIVEHOURLY = "FIVEHOURLY";
    String CHANGE_TYPE = "CHANGE_TYPE";
    String CORRECTION_SPLIT = "CORRECTION_SPLIT";
    String ANNULATION_SPLIT = "ANNULATION_SPLIT";
    String NORMAL_SPLIT = "NORMAL_SPLIT";
    String SPLITTED = "SPLITTED";
    /**
     * BigDecimal is immutable, so callers cannot alter this shared value. It has scale 0 and stays
     * 365 for every year. Dividing by it with plain divide() throws ArithmeticException when the
     * quotient does not terminate, as with 1 / 365. A scale or MathContext must be passed.
     */
    BigDecimal DAYS_IN_YEAR = BigDecimal.valueOf(365);


    String VE_NB_DAY_TOLERANCE = "ve_nb_day_tolerance";
    String VE_TYPE_CALENDRIER = "ve_type_calendrier";
    String CF_DAY_TO_ESTIMATE = "cf_day_to_estimate";
    String VE_ESTIMATION_TYPE = "ve_estimation_type";

    // Consumption
    String CONSUMPTION_NATURE_ESTIME = "ESTIME";
    String CONSUMPTION_TYPE_ESTIME = "ESTIME";

    String NORMALE = "Normale";
    String REELLE = "R\u00e9elle";
    String CALCULEE = "Calcul\u00e9e";


    String COMMA_DELIMITER = ",";

    String MES = "MES";
    String ESTIM = "ESTIM";
    String ESTIMEE_CONSUMPTION_CATEGORY = "ESTIMEE";

    /**
     * The default is text, not an int, so a reader parses it, for example Integer.parseInt("90")
     * gives 90. ARCHIVE_PERIOD_IN_DAYS is a separate dotted key name, not a number.
     */
    String DEFAULT_ARCHIVE_PERIOD_IN_DAYS = "90";
    String ARCHIVE_PERIOD_IN_DAYS = "maco.archive.period.in.days";

    String COEFFICIENT_API_OUTPUT_DIR = "COEFFICIENT_API_OUTPUT_DIR";
    String CF_ORD_JOB_REAL_ONLY = "met_cf_ord_job_real_only";

    String DONE_DIR = "/done";
    String ARCHIVE_DIR = "/archive";
    String ELEC = "ELEC";
    String GAZ = "GAZ";
    String CONTRAT = "CONTRAT";
    String BASE = "BASE";

    String A_ECHOIR = "A_ECHOIR";
    String ECHU = "ECHU";
    String AFAC_TERME_DETAIL = "AFAC_TERME_DETAIL";
    String AFAC_TERME_GENERAL = "AFAC_TERME_GENERAL";

    String UNZIP = "UNZIP";
    String UNZIP_SUCCESS = "UNZIP_SUCCESS";
    String UNZIP_SUCCESS_DIR = "/unzip_success";
    String UNZIP_ERROR = "UNZIP_ERROR";
    String UNZIP_ERROR_DIR = "/unzip_error";
    String DECIPHER_STEP = "DECIPHER";
    String DECIPHER_SUCCESS_DIR = "/decipher_success";
    String DECIPHER_ERROR_DIR = "/decipher_error";

    String TO_DECIPHER_DIR = "/to_decipher";
    String TO_UNZIP_DIR = "/to_unzip";
    String IN_DIR = "/in";

    /**
     * In this pattern ":00:00" is not pattern letters and is printed as written. Formatting a time
     * of 14:37:12 therefore gives "T14:00:00", cutting it to the hour. Parsing expects those
     * literal zeros.
     */
    String DATE_HOUR_PATTERN = "yyyy-MM-dd'T'HH:00:00";
    /**
     * Stops at the hour, so 14:37 formats as "...T14". Times within the same hour give the same
     * string and can be grouped on it.
     */
    String DATE_HOUR_AGG_PATTERN = "yyyy-MM-dd'T'HH";
    String D_BASE = "D_BASE";

    int NB_ENTRIES_BY_PROFILE_IN_YEAR = 17518;
    // List
    String C12_MES_TYPES_LIST = "MES;CFNE;CFN;PMES";
    String C15_MES_TYPES_LIST = "MES;CFNE;PMES";
    // Consumption category
    String HALFHOURLY = "HALFHOURLY";
    String HOURLY = "HOURLY";
    String TENHOURLY = "TENHOURLY";
    String SERVICE = "SERVICE";
    //Billing Cycle
    String CCB = "CCB";
    //Period
    String RE6M = "RE6M";
    String RE1M = "RE1M";

    /**
     * The semicolon is the separator of every list-valued constant in this interface.
     * COMMA_DELIMITER is a separate comma.
     */
    String DELIMITER = ";";

    String ADIF = "ADIF";

    /**
     * If these are used as BigDecimal scales, 12 keeps twelve decimal places for intermediate
     * split values. Scale 2 under RoundingMode.HALF_UP turns 1.235 into 1.24 and 1.234 into 1.23.
     */
    int SPLIT_SCALE = 12;
    int SCALE = 2;
}
