-- Flows of the import jobs: the folders that ELEC-IMPORT-FILES-JOB names (F12, split into F12_D/F12_A/F12_R, and
-- F15, archived under XML_A/XML_D) log their files under (MacoImportFTPFilesService, saveLogImportEntry ->
-- getFluxByCode), and the flux AFAC that GAZ-IMPORT-FILES-JOB takes from the Regaz FACT folder and checks each
-- archive against (MacoImportFTPGazFilesService.fileIsValid). Their version_file is set per site.
insert into maco_p_flow (code, energy_type) values
    ('F12', 'ELEC'), ('F15', 'ELEC'), ('AFAC', 'GAZ');
