-- The reference codes of V4 that the Elec* entities join in the elec_p_ tables: the statuses, the SIMULEE
-- operation type and the error codes of the simulated operations and consumptions that
-- MacoExecutionSimuleeService writes through ElecOperationTraitement and ElecConsoFacturable.
insert into elec_p_status (code) values
    ('IGNORED'), ('REJECTED'), ('TO_TREAT'), ('TREATED');
insert into elec_p_type_operation_traitement (code) values
    ('SIMULEE');
insert into elec_p_processing_codes (code) values
    ('ERR_ORD_003'), ('ERR_ORD_004'), ('ERR_SIM_001'), ('ERR_SIM_002');
