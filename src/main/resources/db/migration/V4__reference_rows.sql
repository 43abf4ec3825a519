-- Reference rows that the program looks up by a fixed code (MacoCommonService.getStatusByCode, getErrorCode,
-- getFluxByCode, getOperationCode, getMarketMessageType..., new MacoStatus("...") saved as a key) and cannot
-- run without on a new database: only the code that it looks them up by.

-- Statuses: the codes that the services, processors, writers and repository updates set on the data rows.
insert into maco_p_status (code) values
    ('ABANDONED'), ('ACTIVE'), ('ANNULE'), ('ARCHIVED'), ('DECIPHER_ERROR'), ('DECIPHER_SUCCESS'),
    ('DEDUCTED'), ('ESTIMATED'), ('FILE_DUPLICATE'), ('FILE_LOADED'), ('FILE_LOADING_ERROR'), ('FILE_LOADING_INPROGRESS'),
    ('IGNORED'), ('INACTIVE'), ('INVALID'), ('MSG_INTEGRATED'), ('MSG_INTEGRATION_BLOCKED'), ('MSG_INTEGRATION_ERROR'),
    ('MSG_LOADED'), ('NOT_DEDUCTED'), ('REJECTED'), ('SPLITTED'), ('SPLIT_ERROR'), ('SUSPICIOUS'),
    ('TO_CALCULATE_PRICE'), ('TO_CHECK'), ('TO_POSTPONE'), ('TO_TREAT'), ('TO_TREAT_MANUALLY'), ('TREATED'),
    ('UNZIP_ERROR'), ('UNZIP_SUCCESS'), ('VALID'), ('WAITING_REJECTION');

-- Processing codes: the error and warning codes of MacoConstants and of the services and processors, written
-- on the data and log rows through getErrorCode.
insert into maco_p_processing_code (code) values
    ('ARCHIVE_SUCCESS'), ('ERR_CHAR_000'), ('ERR_CHAR_001'), ('ERR_CHAR_002'), ('ERR_CHAR_003'), ('ERR_CHAR_100'),
    ('ERR_CHAR_101'), ('ERR_CHAR_102'), ('ERR_CHAR_103'), ('ERR_CHAR_104'), ('ERR_CHAR_105'), ('ERR_CHAR_106'),
    ('ERR_CHAR_107'), ('ERR_CHAR_108'), ('ERR_CHAR_109'), ('ERR_CHAR_110'), ('ERR_CHAR_111'), ('ERR_CHAR_200'),
    ('ERR_CHAR_201'), ('ERR_CHAR_202'), ('ERR_CHAR_203'), ('ERR_CHAR_204'), ('ERR_CHAR_205'), ('ERR_CHAR_207'),
    ('ERR_CHAR_208'), ('ERR_CHAR_209'), ('ERR_CHAR_210'), ('ERR_CHAR_211'), ('ERR_CHAR_301'), ('ERR_CHAR_302'),
    ('ERR_CHAR_303'), ('ERR_CHAR_304'), ('ERR_CHAR_305'), ('ERR_CHAR_306'), ('ERR_CHAR_307'), ('ERR_CHAR_308'),
    ('ERR_CHAR_309'), ('ERR_CHAR_310'), ('ERR_CHAR_311'), ('ERR_CHAR_312'), ('ERR_CHAR_313'), ('ERR_CHAR_314'),
    ('ERR_CHAR_315'), ('ERR_CHAR_900'), ('ERR_EXEC_001'), ('ERR_EXEC_002'), ('ERR_EXEC_003'), ('ERR_EXEC_004'),
    ('ERR_EXEC_005'), ('ERR_EXEC_006'), ('ERR_EXEC_007'), ('ERR_EXEC_008'), ('ERR_EXEC_009'), ('ERR_EXEC_010'),
    ('ERR_INT_001'), ('ERR_INT_002'), ('ERR_INT_003'), ('ERR_INT_004'), ('ERR_INT_005'), ('ERR_INT_006'),
    ('ERR_INT_007'), ('ERR_INT_008'), ('ERR_INT_009'), ('ERR_INT_010'), ('ERR_INT_011'), ('ERR_INT_012'),
    ('ERR_INT_013'), ('ERR_INT_014'), ('ERR_INT_015'), ('ERR_INT_016'), ('ERR_INT_017'), ('ERR_INT_018'),
    ('ERR_INT_019'), ('ERR_INT_020'), ('ERR_INT_021'), ('ERR_INT_022'), ('ERR_INT_023'), ('ERR_INT_024'),
    ('ERR_INT_025'), ('ERR_INT_026'), ('ERR_INT_027'), ('ERR_INT_028'), ('ERR_INT_029'), ('ERR_INT_031'),
    ('ERR_INT_032'), ('ERR_INT_033'), ('ERR_INT_034'), ('ERR_INT_035'), ('ERR_INT_036'), ('ERR_INT_037'),
    ('ERR_INT_038'), ('ERR_INT_039'), ('ERR_INT_040'), ('ERR_INT_041'), ('ERR_INT_042'), ('ERR_INT_043'),
    ('ERR_INT_044'), ('ERR_INT_045'), ('ERR_INT_046'), ('ERR_INT_047'), ('ERR_INT_048'), ('ERR_INT_049'),
    ('ERR_INT_050'), ('ERR_INT_051'), ('ERR_INT_052'), ('ERR_INT_053'), ('ERR_INT_054'), ('ERR_INT_055'),
    ('ERR_INT_056'), ('ERR_INT_057'), ('ERR_INT_058'), ('ERR_INT_059'), ('ERR_INT_060'), ('ERR_INT_900'),
    ('ERR_ORD_000'), ('ERR_ORD_001'), ('ERR_ORD_002'), ('ERR_ORD_003'), ('ERR_ORD_004'), ('ERR_ORD_006'),
    ('ERR_ORD_007'), ('ERR_ORD_008'), ('ERR_PEVENT_900'), ('ERR_SIM_001'), ('ERR_SIM_002'), ('ERR_SIM_003'),
    ('ERR_SIM_004'), ('ERR_SIM_005'), ('ERR_SIM_006'), ('ERR_SIM_007'), ('ERR_SIM_008'), ('ERR_SIM_009'),
    ('ERR_SIM_010'), ('ERR_SIM_011'), ('ERR_SPLIT_000'), ('ERR_SPLIT_001'), ('ERR_SPLIT_002'), ('ERR_SPLIT_003'),
    ('ERR_SPLIT_004'), ('ERR_SPLIT_005'), ('ERR_SPLIT_006'), ('ERR_SPLIT_007'), ('ERR_SPLIT_008'), ('ERR_SPLIT_009'),
    ('ERR_TRT_001'), ('ERR_TRT_002'), ('ERR_TRT_003'), ('ERR_TRT_004'), ('ERR_TRT_005'), ('ERR_TRT_006'),
    ('ERR_TRT_007'), ('ERR_TRT_008'), ('ERR_TRT_009'), ('ERR_VRF_000'), ('ERR_VRF_001'), ('ERR_VRF_002'),
    ('ERR_VRF_003'), ('ERR_VRF_004'), ('ERR_VRF_005'), ('ERR_VRF_006'), ('ERR_VRF_007'), ('ERR_VRF_008'),
    ('ERR_VRF_009'), ('ERR_VRF_010'), ('ERR_VRF_011'), ('ERR_VRF_012'), ('TREAT_CORR_001'), ('TREAT_CORR_002'),
    ('TREAT_CORR_003'), ('WARNING_TRT_001');

-- Flows: the FLUX_NAME of each loading, integration, verification and treatment service (getFluxByCode of the
-- log rows and the data rows), CONSO_ESTIM of the consumption estimation.
insert into maco_p_flow (code) values
    ('ADIF'), ('AFAC_A'), ('BOUCLAGE'), ('C12'), ('C15'), ('COEF_ADJUSTED_ELEC'),
    ('COEF_PREPARED_ELEC'), ('CONSO_ESTIM'), ('F12D'), ('F12_A'), ('F12_R'), ('F15_A'),
    ('F15_D'), ('PREPARED_COEF'), ('R10'), ('R14'), ('R15'), ('R151'),
    ('R17'), ('R4x'), ('R50'), ('R64'), ('R64B'), ('R66'),
    ('R66B'), ('RE1M'), ('RE6M'), ('REMM'), ('SPOT_PRICE');

-- Operation types given to the processing operations and billable rows (getOperationCode, new MacoTypeProcessingOperation).
insert into maco_p_type_processing_operation (code) values
    ('CALCULATED'), ('ESTIM'), ('FRAIS_SEUL'), ('MES'), ('PLANIFIEE'), ('RES'),
    ('SIMULEE'), ('SPLIT');

-- Market message types of the files and messages of R10, R4x (R4Q_B, R4Q_C), R50 and the spot prices
-- (MacoLoadingService.createMarketMsgFile, createMarketMessage, validateDirectories).
insert into maco_mktmsg_type (code) values
    ('R10'), ('R4Q_B'), ('R4Q_C'), ('R4x'), ('R50'), ('SPOT_PRICE');

-- Units of the daily profiles (MacoIntegrationService.saveMktMsgDailyProfile from R10, R4x and R50).
insert into maco_mktmsg_unit (unit_code) values
    ('W'), ('WH'), ('kW'), ('kWh');

-- Export counter of the hourly metering export (MacoExportService.getLastSequence), from 0.
insert into maco_mktmsg_export_sequences (code, current_sequence) values
    ('HOURLY_METERING', 0);
