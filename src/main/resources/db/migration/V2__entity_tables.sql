-- Tables, keys, join columns and sequences of the JPA entities (com.dornedor.maco.model), as Hibernate's
-- schema export writes them for com.dornedor.dialect.PostgreSQLExtended, with these types where the mapping
-- leaves the choice open:
--   String -> varchar and BigDecimal -> numeric, unbounded (no entity declares a length, precision or scale);
--   @Lob String payload -> text (PostgreSQLExtended binds CLOB as long varchar);
--   columnDefinition "FLOAT(5,2)" (gps_*) -> double precision, the type of the Double fields.
-- A sequence steps by the allocationSize of its @SequenceGenerator (pooled ids for the allocationSize 500 ones).

create sequence elec_d_abo_facturable_id_seq;
create sequence elec_d_c15_operations_id_seq;
create sequence elec_d_cdr_id_seq;
create sequence elec_d_conso_facturable_id_seq;
create sequence elec_d_contrat_option_id_seq;
create sequence elec_d_daily_meter_ready_header_id_seq;
create sequence elec_d_daily_meter_ready_id_seq;
create sequence elec_d_fees_id_seq;
create sequence elec_d_frais_f15_hrpm_id_seq;
create sequence elec_d_frais_f15_id_seq;
create sequence elec_d_frais_facturable_id_seq;
create sequence elec_d_interets_retard_f15_id_seq;
create sequence elec_d_log_import_id_seq;
create sequence elec_d_logs_id_seq;
create sequence elec_d_meter_reading_detail_id_seq;
create sequence elec_d_meter_reading_header_id_seq;
create sequence elec_d_operation_traitement_id_seq;
create sequence elec_d_pod_alimentation_id_seq;
create sequence elec_d_pod_dispositif_comptage_id_seq;
create sequence elec_d_pod_event_id_seq;
create sequence elec_d_pod_maco_id_seq;
create sequence elec_d_pod_maco_ps_id_seq;
create sequence elec_d_pod_puissance_souscrite_id_seq;
create sequence elec_d_rel_r151_detail_id_seq;
create sequence elec_d_rel_r151_header_id_seq;
create sequence elec_d_rel_r15_detail_id_seq;
create sequence elec_d_rel_r15_header_id_seq;
create sequence elec_d_service_facturable_id_seq;
create sequence elec_d_supplier_invoice_h_id_seq;
create sequence elec_d_supplier_invoice_l_id_seq;
create sequence elec_d_xml_c15_header_id_seq;
create sequence elec_d_xml_c15_id_seq;
create sequence elec_d_xml_daily_meter_ready_header_id_seq;
create sequence elec_d_xml_daily_meter_ready_id_seq;
create sequence elec_d_xml_event_header_id_seq;
create sequence elec_d_xml_event_id_seq;
create sequence elec_d_xml_f15d_header_id_seq;
create sequence elec_d_xml_f15d_id_seq;
create sequence elec_d_xml_fees_header_id_seq;
create sequence elec_d_xml_fees_id_seq;
create sequence elec_d_xml_gen_fees_header_id_seq;
create sequence elec_d_xml_gen_fees_id_seq;
create sequence elec_d_xml_meter_reading_header_id_seq;
create sequence elec_d_xml_meter_reading_id_seq;
create sequence elec_d_xml_r151_header_id_seq;
create sequence elec_d_xml_r151_id_seq;
create sequence elec_d_xml_r15_header_id_seq;
create sequence elec_d_xml_r15_id_seq;
create sequence elec_d_xml_recap_fees_header_id_seq;
create sequence elec_d_xml_recap_fees_id_seq;
create sequence elec_p_calendriers_id_seq;
create sequence elec_p_contracts_id_seq;
create sequence elec_p_imputation_group_id_seq;
create sequence elec_p_vat_supplier_id_seq;
create sequence elec_p_xsd_id_seq;
create sequence maco_d_adjusted_coef_id_seq;
create sequence maco_d_billable_consumption_id_seq increment by 500;
create sequence maco_d_billable_fee_id_seq increment by 500;
create sequence maco_d_billable_service_id_seq increment by 500;
create sequence maco_d_billable_subscription_id_seq increment by 500;
create sequence maco_d_cdr_id_seq;
create sequence maco_d_coef_bouclage_id_seq;
create sequence maco_d_contract_option_id_seq;
create sequence maco_d_daily_meter_ready_header_id_seq;
create sequence maco_d_daily_meter_ready_id_seq;
create sequence maco_d_data_daily_meter_ready_header_id_seq;
create sequence maco_d_data_daily_meter_ready_id_seq;
create sequence maco_d_data_event_header_id_seq;
create sequence maco_d_data_event_id_seq;
create sequence maco_d_data_fee_header_id_seq;
create sequence maco_d_data_fee_id_seq;
create sequence maco_d_data_gen_fee_header_id_seq;
create sequence maco_d_data_gen_fee_id_seq;
create sequence maco_d_data_meter_reading_header_id_seq;
create sequence maco_d_data_meter_reading_id_seq;
create sequence maco_d_data_recap_fee_header_id_seq;
create sequence maco_d_data_recap_fee_id_seq;
create sequence maco_d_event_operation_id_seq;
create sequence maco_d_fee_hrpm_id_seq;
create sequence maco_d_fee_id_seq;
create sequence maco_d_fee_late_interest_id_seq;
create sequence maco_d_log_id_seq;
create sequence maco_d_log_import_id_seq;
create sequence maco_d_meter_reading_detail_id_seq;
create sequence maco_d_meter_reading_header_id_seq;
create sequence maco_d_pod_counting_device_id_seq;
create sequence maco_d_pod_event_id_seq;
create sequence maco_d_pod_maco_id_seq;
create sequence maco_d_pod_maco_ps_id_seq;
create sequence maco_d_pod_power_id_seq;
create sequence maco_d_pod_subscribed_power_id_seq;
create sequence maco_d_processing_operation_id_seq;
create sequence maco_d_profil_gaz_id_seq;
create sequence maco_d_simulation_cdr_id_seq;
create sequence maco_d_simulation_consumption_id_seq;
create sequence maco_d_simulation_operation_id_seq;
create sequence maco_d_simulation_subscription_id_seq;
create sequence maco_d_supplier_invoice_h_id_seq;
create sequence maco_d_supplier_invoice_l_id_seq;
create sequence maco_d_vat_supplier_id_seq;
create sequence maco_mktmsg_content_type_id_seq;
create sequence maco_mktmsg_dailyprofile_id_seq;
create sequence maco_mktmsg_file_id_seq;
create sequence maco_mktmsg_id_seq;
create sequence maco_p_calendar_id_seq;
create sequence maco_p_contract_id_seq;
create sequence maco_p_imputation_group_id_seq;
create sequence maco_p_list_id_seq;
create sequence maco_p_reference_consumption_id_seq;
create sequence maco_p_structure_id_seq;

create table elec_d_abo_facturable (
    id bigint not null,
    end_date date,
    prm_id varchar,
    type_abo varchar,
    status varchar,
    type_operation_traitement varchar,
    primary key (id)
);

create table elec_d_c15_operations (
    id bigint not null,
    access boolean,
    calibre varchar,
    cat_materiel varchar,
    constructeur_compt varchar,
    finalite_compteur varchar,
    finalite_disjoncteur varchar,
    intensite_disjoncteur numeric,
    libelle_operation varchar,
    localisation varchar,
    nature_disjoncteur varchar,
    nb_cadrans_compt integer,
    num_serie varchar,
    operation_code varchar,
    palier_technologique varchar,
    pas_cdc_soutirage varchar,
    sous_type varchar,
    tension_fonctionnement_compt varchar,
    tic_activable boolean,
    tic_activee boolean,
    tic_standard boolean,
    type varchar,
    id_pod_event bigint,
    primary key (id)
);

create table elec_d_cdr (
    id bigint not null,
    status varchar,
    primary key (id)
);

create table elec_d_conso_facturable (
    id bigint not null,
    category varchar,
    classe_temporelle varchar,
    consumption varchar,
    consumption_nature varchar,
    consumption_type varchar,
    creation_date timestamp,
    creation_user_code varchar,
    date_debut_operation_traitement date,
    date_fin_operation_traitement date,
    end_date date,
    end_meter_reading varchar,
    energy_type varchar,
    exported boolean,
    id_ligne_releve bigint,
    id_lignes_releves_report varchar,
    price numeric,
    prm_id varchar,
    start_date date,
    start_meter_reading varchar,
    status_update_date timestamp,
    update_user_code varchar,
    error_code varchar,
    id_operation_traitement bigint,
    status_code varchar,
    type_flux varchar,
    type_operation_traitement varchar,
    primary key (id)
);

create table elec_d_contrat_option (
    id bigint not null,
    cdc_reconstitution_flux_use boolean,
    duree_creux numeric,
    end_date date,
    location_coffret boolean,
    location_compteur boolean,
    mois_reference varchar,
    nb_coupure_breve integer,
    nb_coupure_longue integer,
    nb_creux integer,
    nb_directions varchar,
    nb_mois integer,
    nb_portees integer,
    nb_total_coupure integer,
    option_contractuelle varchar,
    periode_mobile boolean,
    periodicite varchar,
    profilable boolean,
    profondeur_creux numeric,
    start_date date,
    synchro_mat_comptage boolean,
    transmission_hebdo_cdc boolean,
    type_bilan varchar,
    type_coupure varchar,
    id_header bigint,
    primary key (id)
);

create table elec_d_daily_meter_ready (
    id bigint not null,
    id_cadran varchar,
    id_classe_temporelle varchar,
    index_val integer,
    indice_vraisemblance integer,
    type_calendrier varchar,
    header_id bigint,
    primary key (id)
);

create table elec_d_daily_meter_ready_header (
    id bigint not null,
    creation_date timestamp,
    date_releve timestamp not null,
    id_affaire varchar,
    id_calendrier_d varchar,
    id_calendrier_dist_enedis varchar,
    id_calendrier_f varchar,
    id_calendrier_four_enedis varchar,
    prm_id varchar not null,
    puissance_max varchar,
    simulated boolean,
    user_code varchar,
    id_operation_traitement bigint,
    id_xml_daily_meter_ready bigint,
    primary key (id)
);

create table elec_d_fees (
    id bigint not null,
    autoproducteur boolean,
    client_charge boolean,
    code varchar,
    code_commune varchar,
    code_debit_credit varchar,
    code_departement varchar,
    code_recap varchar,
    controle_puissance varchar,
    counter_type varchar,
    creation_date timestamp,
    creation_user_code varchar,
    cspe_applicable boolean,
    date_anniversaire date,
    date_debut timestamp,
    date_effet timestamp,
    date_end timestamp,
    date_envoi timestamp,
    date_facture_origin date,
    date_sous_lot date,
    date_souscription timestamp,
    date_tva_applicable timestamp,
    dispositif_comptage varchar,
    formule_tarifaire_acheminement varchar,
    id_affaire varchar,
    id_ev varchar,
    libelle varchar,
    libelle_client varchar,
    montant_ht numeric,
    motif_rectification_facture varchar,
    nature_ev varchar,
    nom_poste_horo varchar,
    num_depannage varchar,
    num_dossier varchar,
    num_sous_lot varchar,
    num_valorisation varchar,
    numero_sequence integer,
    operation_end_date date,
    operation_start_date date,
    operation_type varchar,
    origine_rectification varchar,
    periode_observation_active boolean,
    prix_unitaire numeric,
    prm_id varchar not null,
    puiss_ponderee numeric,
    puissance_souscrite numeric,
    quantite numeric,
    regime_compteur varchar,
    rupture varchar,
    segment_erdf varchar,
    status_update_date timestamp,
    taux_tva_applicable numeric,
    type_facturation varchar,
    type_prm varchar,
    type_tva_applicable varchar,
    type_utilisateur_reseau varchar,
    unite_quantite varchar,
    unite_supp varchar,
    update_user_code varchar,
    valeur integer,
    error_code varchar,
    id_operation_traitement bigint,
    id_xml_fees bigint,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_frais_f15 (
    id bigint not null,
    client_charge boolean,
    controle_puissance varchar,
    creation_date timestamp,
    creation_user_code varchar,
    date_debut timestamp,
    date_effet timestamp,
    date_end timestamp,
    date_tva_applicable timestamp,
    dispositif_comptage varchar,
    formule_tarifaire_acheminement varchar,
    id_affaire varchar,
    id_ev varchar,
    libelle_alpiq varchar,
    montant_ht numeric,
    motif_rectification_facture varchar,
    nature_ev varchar,
    num_valorisation varchar,
    numero_sequence integer,
    operation_end_date date,
    operation_start_date date,
    operation_type varchar,
    origine_rectification varchar,
    prix_unitaire numeric,
    prm_id varchar not null,
    puissance_souscrite numeric,
    quantite numeric,
    regime_compteur varchar,
    rupture varchar,
    status_update_date timestamp,
    taux_tva_applicable varchar,
    type_facturation varchar,
    unite_quantite varchar,
    update_user_code varchar,
    error_code varchar,
    id_operation_traitement bigint,
    id_xml_f15 bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_frais_f15_hrpm (
    id bigint not null,
    controle_puissance varchar,
    creation_date_integration timestamp,
    date_debut timestamp,
    date_effet timestamp,
    date_end timestamp,
    date_tva_applicable timestamp,
    dispositif_comptage varchar,
    formule_tarifaire_acheminement varchar,
    id_affaire varchar,
    id_ev varchar,
    montant_ht numeric,
    motif_rectification_facture varchar,
    nature_ev varchar,
    num_valorisation varchar,
    numero_sequence integer,
    origine_rectification varchar,
    prix_unitaire numeric,
    puissance_souscrite numeric,
    quantite numeric,
    regime_compteur varchar,
    rupture varchar,
    taux_tva_applicable varchar,
    type_facturation varchar,
    unite_quantite varchar,
    user_code_integration varchar,
    error_code varchar,
    id_xml_f15 bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_frais_facturable (
    id bigint not null,
    creation_date timestamp,
    creation_user_code varchar,
    date_debut_operation_traitement date,
    date_effet date,
    date_fin_operation_traitement date,
    energy_type varchar,
    libelle_alpiq varchar,
    montant_ht numeric,
    prm_id varchar,
    realisation_end_date date,
    realisation_start_date date,
    status_update_date timestamp,
    tva varchar,
    update_user_code varchar,
    code_frais varchar,
    id_operation_traitement bigint,
    status varchar,
    type_operation_traitement varchar,
    primary key (id)
);

create table elec_d_interets_retard_f15 (
    id bigint not null,
    creation_date_integration timestamp,
    date_calcul_interets timestamp,
    date_echeance_initiale timestamp,
    date_effet timestamp,
    date_facture_impayee timestamp,
    date_paiement_facture timestamp,
    id_affaire varchar,
    montant_base numeric,
    montant_ht numeric,
    motif_rectification_facture varchar,
    nb_jours integer,
    num_facture_impayee varchar,
    num_valorisation varchar,
    origine_rectification varchar,
    taux numeric,
    taux_tva_applicable varchar,
    type_facturation varchar,
    user_code_integration varchar,
    error_code varchar,
    id_xml_f15 bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_log_import (
    id bigint not null,
    primary key (id)
);

create table elec_d_logs (
    id bigint not null,
    creation_date timestamp not null,
    ext_id varchar,
    file_name varchar,
    id_xml varchar,
    user_code varchar not null,
    error_code varchar,
    flux varchar,
    status varchar,
    primary key (id)
);

create table elec_d_meter_reading_detail (
    id bigint not null,
    consommation varchar,
    id_cadran varchar,
    id_classe_temporelle varchar,
    id_conso varchar,
    index_precedent integer,
    index_val integer,
    type_calendrier varchar,
    type_mesure varchar,
    header_id bigint,
    primary key (id)
);

create table elec_d_meter_reading_header (
    id bigint not null,
    bypass varchar,
    creation_date timestamp,
    date_releve timestamp not null,
    date_releve_prec timestamp,
    date_sous_lot date,
    date_theorique_prochaine_releve date,
    fta varchar,
    id_affaire varchar,
    id_calendrier_d varchar,
    id_calendrier_dist_enedis varchar,
    id_calendrier_f varchar,
    id_calendrier_four_enedis varchar,
    id_releve varchar,
    id_releve_prec varchar,
    id_structure varchar,
    motif_autre boolean,
    motif_rectification varchar,
    motif_releve varchar,
    motif_releve_prec varchar,
    nature_consommation varchar,
    nature_index varchar,
    nature_index_prec varchar,
    niveau_ouverture_services varchar,
    num_sous_lot varchar,
    numero_sequence varchar,
    origine_evenement varchar,
    prm_id varchar not null,
    processus_rel varchar,
    programmation_compt integer,
    ref_situation_contractuelle varchar,
    rel_corrective boolean,
    segment_prm varchar,
    simulated boolean,
    status_update_date timestamp,
    statut_releve varchar,
    type_client varchar,
    type_compteur varchar,
    user_code varchar,
    user_code_update varchar,
    error_code varchar,
    id_operation_traitement bigint,
    id_xml_meter_reading bigint,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_operation_traitement (
    id bigint not null,
    calculated_price numeric,
    calculated_price_mode varchar,
    cat_client varchar,
    consumption_period_end_date date,
    consumption_period_start_date date,
    creation_date timestamp,
    end_date date,
    prm_id varchar not null,
    start_date date,
    substitution_price_end_hour integer,
    substitution_price_start_hour integer,
    update_date timestamp,
    user_code_creation varchar,
    user_code_update varchar,
    error_code varchar,
    operation_type varchar,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_pod_alimentation (
    id bigint not null,
    alim_type varchar,
    domaine_de_tension varchar,
    long_liaison_aerienne numeric,
    long_liaison_souterraine numeric,
    nombre_cellules integer,
    p_limite_soutirage integer,
    p_reservee_bt integer,
    p_reservee_ht integer,
    ratio_ps_cacs numeric,
    reference_depart varchar,
    reference_poste varchar,
    reference_troncon varchar,
    tension_de_livraison varchar,
    zone_qualite_desserte varchar,
    id_header bigint,
    primary key (id)
);

create table elec_d_pod_dispositif_comptage (
    id bigint not null,
    excluded boolean,
    mode_trait_compt varchar,
    num_serie_compt varchar,
    plage_rel varchar,
    regime_de_propriete varchar,
    trans_courant_couplage varchar,
    trans_courant_position varchar,
    trans_courant_precision varchar,
    type_compt varchar,
    id_header bigint,
    primary key (id)
);

create table elec_d_pod_event (
    id bigint not null,
    access_compt boolean,
    address_building varchar,
    address_floor varchar,
    address_staircase varchar,
    address_street varchar,
    address_street_num varchar,
    arp_eic_code varchar,
    autoconso_collectif boolean,
    autoproducteur boolean,
    borne_fixe boolean,
    branchement_provisoire boolean,
    cal_dist varchar,
    cal_dist_calculated varchar,
    cal_four varchar,
    cal_four_calculated varchar,
    calibre_compt varchar,
    calibre_disjoncteur varchar,
    cat_client varchar,
    city varchar,
    code_insee varchar,
    coeff_lecture_compt numeric,
    constructeur_compt varchar,
    country varchar,
    creation_date_integration timestamp,
    creation_date_traitement timestamp,
    date_changement_niveau_ouverture_services date,
    date_coup date,
    date_debut_etat_alimentation date,
    date_der_modif_ps date,
    date_premiere_pose_linky varchar,
    domaine_tension varchar,
    etat_alim_prm varchar,
    etat_contractuel_enedis varchar,
    event_date timestamp,
    event_nature varchar,
    event_type varchar,
    event_type_source varchar,
    ext_id varchar not null,
    fta varchar,
    gps_altitude_unite varchar,
    gps_altitude_valeur double precision,
    gps_latitude double precision,
    gps_longitude double precision,
    gps_quality varchar,
    grid_contract varchar,
    id_affaire varchar,
    id_groupe_periode_mobile varchar,
    id_plage_heures_creuses varchar,
    id_structure_horosaisonniere varchar,
    intensite_disjoncteur numeric,
    jour_fixe_releve varchar,
    last_ccf_update date,
    last_cgpm_update date,
    last_fta_update date,
    last_ot_update date,
    last_ps_augmentation date,
    last_ps_diminution date,
    local_coup varchar,
    locality varchar,
    mode_alimentation varchar,
    motif_coup varchar,
    motif_lim varchar,
    nature_disjoncteur varchar,
    nb_cadrans_compt integer,
    niv_ouvert_compt varchar,
    num_depannage varchar,
    num_sequence integer,
    num_serie_compt varchar,
    num_serie_disjoncteur varchar,
    origine_evenement varchar,
    periodicite_releve varchar,
    plage_heures_creuses varchar,
    ppt_compt varchar,
    profil varchar,
    puiss_lim numeric,
    puiss_raccord numeric,
    puiss_souscrite numeric,
    puiss_souscrite_unite varchar,
    rang_releve varchar,
    ref_sit_contract varchar,
    resid_client boolean,
    segment_prm varchar,
    sensible_prm boolean,
    sous_type_compt varchar,
    supplier_eic_code varchar,
    tele_oper boolean,
    tension_fonctionnement_compt varchar,
    tension_livraison varchar,
    type_compt varchar,
    type_hebergement varchar,
    user_code_integration varchar,
    user_code_traitement varchar,
    zip_code varchar,
    error_code varchar,
    id_xml_event bigint,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_pod_maco (
    id bigint not null,
    abo_en_avance boolean,
    average_spot_price boolean not null,
    billable_service boolean not null,
    billing_method_changed boolean,
    billing_period_determination varchar,
    billing_reference_day varchar,
    billing_reference_month varchar,
    cal_dist varchar,
    cal_four varchar,
    cat_client varchar,
    coeff_lecture_compt numeric,
    compteur_type varchar,
    date_theorique_prochaine_releve date,
    delay integer,
    echu_month boolean,
    energy_type varchar,
    ext_id varchar,
    frais_apart boolean,
    fta varchar,
    grid varchar,
    grouping_id varchar,
    id_groupe_periode_mobile varchar,
    id_structure_horosaisonniere varchar,
    last_activation_date date,
    maj_plage_rel boolean,
    max_treatment_date date,
    niv_ouvert_compt varchar,
    num_serie_compt varchar,
    plage_rel varchar,
    planned_treatment_date date,
    ppt_compt varchar,
    puiss_souscrite numeric,
    segment_client varchar,
    segment_prm varchar,
    simulated boolean,
    simulation_lock boolean,
    treatment_lock boolean,
    treatment_lock_cause varchar,
    validity_end_date date,
    validity_start_date date,
    status_pod varchar,
    primary key (id)
);

create table elec_d_pod_maco_ps (
    id bigint not null,
    classe_temporelle varchar,
    libelle varchar,
    pod_type varchar,
    ps integer,
    id_header bigint,
    primary key (id)
);

create table elec_d_pod_puissance_souscrite (
    id bigint not null,
    id_header bigint,
    primary key (id)
);

create table elec_d_rel_r151_detail (
    id bigint not null,
    id_cadran varchar,
    id_classe_temporelle varchar,
    index_val integer,
    indice_vraisemblance integer,
    type_calendrier varchar,
    header_id bigint,
    primary key (id)
);

create table elec_d_rel_r151_header (
    id bigint not null,
    creation_date timestamp,
    date_releve timestamp not null,
    id_affaire varchar,
    id_calendrier_d varchar,
    id_calendrier_dist_enedis varchar,
    id_calendrier_f varchar,
    id_calendrier_four_enedis varchar,
    prm_id varchar not null,
    puissance_max varchar,
    simulated boolean default false,
    user_code varchar,
    id_operation_traitement bigint,
    id_xml_r151 bigint,
    primary key (id)
);

create table elec_d_rel_r15_detail (
    id bigint not null,
    coefficient_lecture numeric,
    consommation varchar,
    id_cadran varchar,
    id_classe_temporelle varchar,
    id_conso varchar,
    index_val integer,
    index_precedent integer,
    indicateur_passage_zero varchar,
    nb_chiffres_cadran integer,
    numero_serie varchar,
    sens_mesure varchar,
    type_calendrier varchar,
    header_id bigint,
    primary key (id)
);

create table elec_d_rel_r15_header (
    id bigint not null,
    creation_date timestamp,
    date_releve timestamp not null,
    date_releve_prec timestamp,
    date_theorique_prochaine_releve date,
    id_affaire varchar,
    id_calendrier_d varchar,
    id_calendrier_dist_enedis varchar,
    id_calendrier_f varchar,
    id_calendrier_four_enedis varchar,
    id_releve varchar not null,
    id_releve_prec varchar,
    id_structure varchar,
    motif_autre boolean default false,
    motif_rectification varchar,
    motif_releve varchar,
    motif_releve_prec varchar,
    nature_consommation varchar,
    nature_index varchar,
    niveau_ouverture_services varchar,
    numero_sequence varchar,
    origine_evenement varchar,
    prm_id varchar not null,
    ref_situation_contractuelle varchar,
    rel_corrective boolean default false,
    simulated boolean default false,
    status_update_date timestamp,
    statut_releve varchar,
    type_client varchar,
    type_compteur varchar,
    user_code varchar,
    user_code_update varchar,
    error_code varchar,
    id_operation_traitement bigint,
    id_xml_r15 bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_service_facturable (
    id bigint not null,
    end_date date,
    status varchar,
    primary key (id)
);

create table elec_d_supplier_invoice_h (
    id bigint not null,
    invoice_number varchar,
    primary key (id)
);

create table elec_d_supplier_invoice_l (
    id bigint not null,
    primary key (id)
);

create table elec_d_xml_c15 (
    id bigint not null,
    integration_user_code varchar,
    payload text not null,
    prm_id varchar not null,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_c15_header (
    id bigint not null,
    arp_eic_code varchar,
    contract_number varchar not null,
    creation_date timestamp not null,
    file_name varchar not null,
    loading_date timestamp not null,
    loading_user_code varchar not null,
    recipient varchar not null,
    reference varchar not null,
    secondary_sequence_number varchar not null,
    sequence_number varchar not null,
    total_number varchar not null,
    regional_dir_number varchar,
    primary key (id)
);

create table elec_d_xml_daily_meter_ready (
    id bigint not null,
    prm_id varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_daily_meter_ready_header (
    id bigint not null,
    contract_number varchar,
    creation_date timestamp,
    file_name varchar,
    recipient varchar,
    reference varchar,
    sequence_number varchar,
    subscription_number varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_xml_event (
    id bigint not null,
    integration_user_code varchar,
    payload text not null,
    prm_id varchar not null,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_event_header (
    id bigint not null,
    arp_eic_code varchar,
    contract_number varchar not null,
    creation_date timestamp not null,
    file_name varchar not null,
    loading_date timestamp not null,
    loading_user_code varchar not null,
    recipient varchar not null,
    reference varchar not null,
    secondary_sequence_number varchar not null,
    sequence_number varchar not null,
    total_number varchar not null,
    version_file varchar,
    regional_dir_number varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_xml_f15d (
    id bigint not null,
    integration_user_code varchar,
    payload text not null,
    prm_id varchar,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_f15d_header (
    id bigint not null,
    contract_number varchar not null,
    creation_date timestamp not null,
    file_name varchar not null,
    loading_date timestamp not null,
    loading_user_code varchar not null,
    recipient varchar not null,
    reference varchar not null,
    secondary_sequence_number varchar not null,
    sequence_number varchar not null,
    total_number varchar not null,
    billing_frequency varchar,
    customer_type varchar,
    invoice_type varchar,
    regional_dir_number varchar,
    sending_mode varchar,
    primary key (id)
);

create table elec_d_xml_fees (
    id bigint not null,
    integration_user_code varchar,
    payload text not null,
    prm_id varchar,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_fees_header (
    id bigint not null,
    contract_number varchar not null,
    creation_date timestamp not null,
    file_name varchar not null,
    loading_date timestamp not null,
    loading_user_code varchar not null,
    recipient varchar not null,
    reference varchar not null,
    secondary_sequence_number varchar not null,
    sequence_number varchar not null,
    total_number varchar not null,
    billing_frequency varchar,
    customer_type varchar,
    invoice_type varchar,
    regional_dir_number varchar,
    sending_mode varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_xml_gen_fees (
    id bigint not null,
    invoice_number varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_gen_fees_header (
    id bigint not null,
    billing_frequency varchar,
    contract_number varchar,
    creation_date timestamp,
    customer_type varchar,
    file_name varchar,
    invoice_type varchar,
    loading_date timestamp,
    loading_user_code varchar,
    recipient varchar,
    reference varchar,
    regional_dir_number varchar,
    sending_mode varchar,
    sequence_number varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_xml_meter_reading (
    id bigint not null,
    integration_user_code varchar,
    payload text not null,
    prm_id varchar not null,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_meter_reading_header (
    id bigint not null,
    contract_number varchar,
    creation_date timestamp,
    file_name varchar,
    recipient varchar,
    reference varchar,
    secondary_sequence_number varchar,
    sequence_number varchar,
    regional_dir_number varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_d_xml_r15 (
    id bigint not null,
    integration_user_code varchar,
    payload text not null,
    prm_id varchar not null,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_r151 (
    id bigint not null,
    integration_user_code varchar,
    payload text not null,
    prm_id varchar not null,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_r151_header (
    id bigint not null,
    primary key (id)
);

create table elec_d_xml_r15_header (
    id bigint not null,
    primary key (id)
);

create table elec_d_xml_recap_fees (
    id bigint not null,
    invoice_number varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table elec_d_xml_recap_fees_header (
    id bigint not null,
    contract_number varchar,
    creation_date timestamp,
    file_name varchar,
    recipient varchar,
    reference varchar,
    regional_dir_number varchar,
    sequence_number varchar,
    type_flux varchar,
    primary key (id)
);

create table elec_p_billing_frequency_f15 (
    code varchar not null,
    primary key (code)
);

create table elec_p_calendriers (
    id bigint not null,
    fta varchar,
    id_calendrier_enedis varchar,
    id_classe_temporelle varchar,
    id_structure_horosaisonniere varchar,
    type_calendrier varchar,
    primary key (id)
);

create table elec_p_code_frais (
    code varchar not null,
    primary key (code)
);

create table elec_p_code_recap (
    code varchar not null,
    primary key (code)
);

create table elec_p_contracts (
    id bigint not null,
    contract_id varchar not null,
    recipient_id varchar not null,
    subscription_number varchar,
    validity_start_date date default to_date('2020-01-01', 'yyyy-mm-dd'),
    primary key (id)
);

create table elec_p_customer_type_f15 (
    code varchar not null,
    primary key (code)
);

create table elec_p_flux (
    code varchar not null,
    primary key (code)
);

create table elec_p_imputation_group (
    id bigint not null,
    event_nature varchar,
    primary key (id)
);

create table elec_p_invoice_type_f15 (
    code varchar not null,
    primary key (code)
);

create table elec_p_motif_blocage (
    code varchar not null,
    primary key (code)
);

create table elec_p_plage_releve (
    code varchar not null,
    primary key (code)
);

create table elec_p_processing_codes (
    code varchar not null,
    primary key (code)
);

create table elec_p_regional_directions (
    code varchar not null,
    primary key (code)
);

create table elec_p_rel_motifs (
    code varchar not null,
    primary key (code)
);

create table elec_p_status (
    code varchar not null,
    primary key (code)
);

create table elec_p_type_operation_traitement (
    code varchar not null,
    primary key (code)
);

create table elec_p_type_sending_invoice_f15 (
    code varchar not null,
    primary key (code)
);

create table elec_p_vat_supplier (
    id bigint not null,
    primary key (id)
);

create table elec_p_xsd (
    id bigint not null,
    version varchar,
    flux varchar,
    primary key (id)
);

create table maco_d_adjusted_coef (
    id bigint not null,
    apg_adjusted_coefficient_value numeric,
    apg_date timestamp,
    apg_profile_code varchar,
    apg_valid_from timestamp,
    apg_zone_code varchar,
    apg_zone_type varchar,
    primary key (id)
);

create table maco_d_billable_consumption (
    id bigint not null,
    category varchar,
    classe_temporelle varchar,
    consumption varchar,
    consumption_nature varchar,
    consumption_type varchar,
    creation_date timestamp,
    creation_user_code varchar,
    date_debut_operation_traitement date,
    date_fin_operation_traitement date,
    end_date timestamp,
    end_meter_reading varchar,
    energy_type varchar,
    exported boolean,
    id_ligne_releve bigint,
    id_lignes_releves_report varchar,
    partition_id integer not null,
    price numeric,
    prm_id varchar,
    start_date timestamp,
    start_meter_reading varchar,
    status_update_date timestamp,
    update_user_code varchar,
    error_code varchar,
    id_operation_traitement bigint,
    status_code varchar,
    type_flux varchar,
    type_operation_traitement varchar,
    primary key (id)
);

create table maco_d_billable_fee (
    id bigint not null,
    creation_date timestamp,
    creation_user_code varchar,
    date_debut_operation_traitement date,
    date_effet date,
    date_fin_operation_traitement date,
    energy_type varchar,
    fee_id bigint,
    libelle_client varchar,
    montant_ht numeric,
    partition_id integer not null,
    prix_unitaire numeric,
    prm_id varchar,
    quantite numeric,
    realisation_end_date date,
    realisation_start_date date,
    status_update_date timestamp,
    tva varchar,
    unite_quantite varchar,
    update_user_code varchar,
    code_frais varchar,
    code_recap varchar,
    id_operation_traitement bigint,
    status varchar,
    type_flux varchar,
    type_operation_traitement varchar,
    primary key (id)
);

create table maco_d_billable_service (
    id bigint not null,
    creation_date timestamp,
    creation_user_code varchar,
    date_debut_operation_traitement date,
    date_fin_operation_traitement date,
    end_date date,
    energy_type varchar,
    partition_id integer not null,
    prm_id varchar,
    quantity numeric,
    start_date date,
    status_update_date timestamp,
    type_abo varchar,
    update_user_code varchar,
    id_operation_traitement bigint,
    status varchar,
    type_operation_traitement varchar,
    primary key (id)
);

create table maco_d_billable_subscription (
    id bigint not null,
    creation_date timestamp,
    creation_user_code varchar,
    date_debut_operation_traitement date,
    date_fin_operation_traitement date,
    end_date date,
    energy_type varchar,
    partition_id integer not null,
    prm_id varchar,
    quantity numeric,
    start_date date,
    status_update_date timestamp,
    type_abo varchar,
    update_user_code varchar,
    id_operation_traitement bigint,
    status varchar,
    type_flux varchar,
    type_operation_traitement varchar,
    primary key (id)
);

create table maco_d_cdr (
    id bigint not null,
    access_code varchar,
    created timestamp,
    date_parameter1 timestamp,
    date_parameter2 timestamp,
    date_parameter3 timestamp,
    date_parameter4 timestamp,
    date_parameter5 timestamp,
    decimal_parameter1 numeric,
    decimal_parameter2 numeric,
    decimal_parameter3 numeric,
    decimal_parameter4 numeric,
    decimal_parameter5 numeric,
    event_date timestamp,
    last_updated timestamp,
    origin_batch varchar,
    origin_record varchar,
    parameter1 varchar,
    parameter2 varchar,
    parameter3 varchar,
    parameter4 varchar,
    parameter5 varchar,
    parameter6 varchar,
    parameter7 varchar,
    parameter8 varchar,
    parameter9 varchar,
    partition_id integer not null,
    quantity numeric,
    status varchar,
    update_user_code varchar,
    primary key (id)
);

create table maco_d_coef_bouclage (
    id bigint not null,
    bouclage_coefficient_type varchar,
    bouclage_coefficient_value numeric,
    bouclage_coefficient_value_valid_from timestamp,
    bouclage_date timestamp,
    bouclage_grid varchar not null,
    bouclage_zone_code varchar,
    bouclage_zone_type varchar not null,
    primary key (id)
);

create table maco_d_contract_option (
    id bigint not null,
    cdc_reconstitution_flux_use boolean not null,
    duree_creux numeric,
    end_date date,
    location_coffret boolean not null,
    location_compteur boolean not null,
    mois_reference varchar,
    nb_coupure_breve integer,
    nb_coupure_longue integer,
    nb_creux integer,
    nb_directions varchar,
    nb_mois integer,
    nb_portees integer,
    nb_total_coupure integer,
    option_contractuelle varchar,
    periode_mobile boolean not null,
    periodicite varchar,
    profilable boolean not null,
    profondeur_creux numeric,
    start_date date,
    synchro_mat_comptage boolean not null,
    transmission_hebdo_cdc boolean not null,
    type_bilan varchar,
    type_coupure varchar,
    id_header bigint,
    primary key (id)
);

create table maco_d_daily_meter_ready (
    id bigint not null,
    id_cadran varchar,
    id_classe_temporelle varchar,
    index_val integer,
    indice_vraisemblance integer,
    type_calendrier varchar,
    header_id bigint,
    primary key (id)
);

create table maco_d_daily_meter_ready_header (
    id bigint not null,
    contexte_releve varchar,
    creation_date timestamp,
    date_releve timestamp not null,
    date_releve_end timestamp,
    date_releve_start timestamp,
    etape_metier varchar,
    grandeur_metier varchar,
    grandeur_physique varchar,
    id_affaire varchar,
    id_calendrier_d varchar,
    id_calendrier_dist_enedis varchar,
    id_calendrier_f varchar,
    id_calendrier_four_enedis varchar,
    prm_id varchar not null,
    puissance_max varchar,
    simulated boolean not null,
    type_releve varchar,
    user_code varchar,
    id_operation_traitement bigint,
    id_xml_daily_meter_ready bigint,
    primary key (id)
);

create table maco_d_data_daily_meter_ready (
    id bigint not null,
    integration_user_code varchar,
    payload varchar not null,
    prm_id varchar not null,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table maco_d_data_daily_meter_ready_header (
    id bigint not null,
    contract_number varchar not null,
    creation_date timestamp not null,
    file_name varchar not null,
    loading_date timestamp not null,
    loading_user_code varchar not null,
    recipient varchar not null,
    reference varchar not null,
    secondary_sequence_number varchar not null,
    sequence_number varchar not null,
    subscription_number varchar not null,
    total_number varchar not null,
    unite_mesure_index varchar,
    unite_mesure_puissance varchar,
    version_file varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_data_event (
    id bigint not null,
    integration_user_code varchar,
    payload varchar not null,
    prm_id varchar not null,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table maco_d_data_event_header (
    id bigint not null,
    arp_eic_code varchar,
    contract_number varchar not null,
    creation_date timestamp not null,
    file_name varchar not null,
    loading_date timestamp not null,
    loading_user_code varchar not null,
    recipient varchar not null,
    reference varchar not null,
    secondary_sequence_number varchar not null,
    sequence_number varchar not null,
    total_number varchar not null,
    version_file varchar,
    regional_dir_number varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_data_fee (
    id bigint not null,
    integration_user_code varchar,
    payload varchar not null,
    prm_id varchar,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table maco_d_data_fee_header (
    id bigint not null,
    contract_number varchar not null,
    creation_date timestamp not null,
    file_name varchar not null,
    loading_date timestamp not null,
    loading_user_code varchar not null,
    recipient varchar not null,
    reference varchar not null,
    secondary_sequence_number varchar not null,
    sequence_number varchar not null,
    total_number varchar not null,
    version_file varchar,
    billing_frequency varchar,
    customer_type varchar,
    invoice_type varchar,
    regional_dir_number varchar,
    sending_mode varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_data_gen_fee (
    id bigint not null,
    error_code varchar,
    integration_user_code varchar,
    invoice_number varchar,
    payload varchar not null,
    status_update_date timestamp,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table maco_d_data_gen_fee_header (
    id bigint not null,
    billing_frequency varchar,
    contract_number varchar,
    creation_date timestamp,
    customer_type varchar,
    file_name varchar,
    invoice_type varchar,
    loading_date timestamp,
    loading_user_code varchar,
    recipient varchar,
    reference varchar,
    regional_dir_number varchar,
    sending_mode varchar,
    sequence_number varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_data_meter_reading (
    id bigint not null,
    integration_user_code varchar,
    payload varchar not null,
    prm_id varchar not null,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table maco_d_data_meter_reading_header (
    id bigint not null,
    contract_number varchar,
    creation_date timestamp,
    file_name varchar,
    loading_date timestamp,
    loading_user_code varchar,
    recipient varchar,
    reference varchar,
    secondary_sequence_number varchar,
    sequence_number varchar,
    total_number varchar,
    version_file varchar,
    regional_dir_number varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_data_recap_fee (
    id bigint not null,
    integration_user_code varchar,
    invoice_number varchar,
    payload varchar,
    status_update_date timestamp,
    error_code varchar,
    header_id bigint,
    status_code varchar,
    primary key (id)
);

create table maco_d_data_recap_fee_header (
    id bigint not null,
    contract_number varchar,
    creation_date timestamp,
    file_name varchar,
    loading_date timestamp,
    loading_user_code varchar,
    recipient varchar,
    reference varchar,
    regional_dir_number varchar,
    sequence_number varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_elec_profile_adjusted (
    id varchar not null,
    coefficient_category varchar,
    coefficient_value numeric,
    horodate timestamp not null,
    profile varchar,
    sub_profile varchar,
    valid_from timestamp,
    primary key (id)
);

create table maco_d_elec_profile_adjusted_normalized (
    id varchar not null,
    coefficient_category varchar,
    coefficient_value numeric,
    horodate timestamp,
    profile varchar,
    sub_profile varchar,
    primary key (id)
);

create table maco_d_elec_profile_normalized (
    id varchar not null,
    coefficient_category varchar,
    coefficient_value numeric,
    horodate timestamp not null,
    profile varchar,
    sub_profile varchar,
    valid_from timestamp,
    primary key (id)
);

create table maco_d_elec_profile_prepared (
    id varchar not null,
    coefficient_category varchar,
    coefficient_value numeric,
    horodate timestamp not null,
    profile varchar,
    sub_profile varchar,
    valid_from timestamp,
    primary key (id)
);

create table maco_d_event_operation (
    id bigint not null,
    access_compt boolean not null,
    calibre varchar,
    cat_materiel varchar,
    constructeur_compt varchar,
    finalite_compteur varchar,
    finalite_disjoncteur varchar,
    intensite_disjoncteur numeric,
    libelle_operation varchar,
    localisation varchar,
    nature_disjoncteur varchar,
    nb_cadrans_compt integer,
    num_serie varchar,
    operation_code varchar,
    palier_technologique varchar,
    pas_cdc_soutirage varchar,
    sous_type varchar,
    tension_fonctionnement_compt varchar,
    tic_activable boolean not null,
    tic_activee boolean not null,
    tic_standard boolean not null,
    type_compt varchar,
    id_pod_event bigint,
    primary key (id)
);

create table maco_d_fee (
    id bigint not null,
    autoproducteur boolean not null,
    client_charge boolean not null,
    code varchar,
    code_commune varchar,
    code_debit_credit varchar,
    code_departement varchar,
    code_recap varchar,
    controle_puissance varchar,
    counter_type varchar,
    creation_date timestamp,
    creation_user_code varchar,
    cspe_applicable boolean not null,
    date_anniversaire date,
    date_debut timestamp,
    date_effet timestamp,
    date_end timestamp,
    date_envoi timestamp,
    date_facture_origin date,
    date_sous_lot date,
    date_souscription timestamp,
    date_tva_applicable timestamp,
    dispositif_comptage varchar,
    formule_tarifaire_acheminement varchar,
    id_affaire varchar,
    id_ev varchar,
    libelle varchar,
    libelle_client varchar,
    montant_ht numeric,
    motif_rectification_facture varchar,
    nature_ev varchar,
    nom_poste_horo varchar,
    num_depannage varchar,
    num_dossier varchar,
    num_sous_lot varchar,
    num_valorisation varchar,
    numero_sequence integer,
    operation_end_date date,
    operation_start_date date,
    operation_type varchar,
    origine_rectification varchar,
    periode_observation_active boolean not null,
    prix_unitaire numeric,
    prm_id varchar not null,
    puiss_ponderee numeric,
    puissance_souscrite numeric,
    quantite numeric,
    regime_compteur varchar,
    rupture varchar,
    segment_erdf varchar,
    status_update_date timestamp,
    taux_tva_applicable varchar,
    type_facturation varchar,
    type_prm varchar,
    type_utilisateur_reseau varchar,
    unite_quantite varchar,
    unite_supp varchar,
    update_user_code varchar,
    valeur integer,
    error_code varchar,
    id_operation_traitement bigint,
    id_xml_fees bigint,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_fee_hrpm (
    id bigint not null,
    controle_puissance varchar,
    creation_date_integration timestamp,
    date_debut timestamp,
    date_effet timestamp,
    date_end timestamp,
    date_tva_applicable timestamp,
    dispositif_comptage varchar,
    formule_tarifaire_acheminement varchar,
    id_affaire varchar,
    id_ev varchar,
    montant_ht numeric,
    motif_rectification_facture varchar,
    nature_ev varchar,
    num_valorisation varchar,
    numero_sequence integer,
    origine_rectification varchar,
    prix_unitaire numeric,
    puissance_souscrite numeric,
    quantite numeric,
    regime_compteur varchar,
    rupture varchar,
    taux_tva_applicable varchar,
    type_facturation varchar,
    unite_quantite varchar,
    user_code_integration varchar,
    error_code varchar,
    id_xml_fees bigint,
    status_code varchar,
    primary key (id)
);

create table maco_d_fee_late_interest (
    id bigint not null,
    creation_date_integration timestamp,
    date_calcul_interets timestamp,
    date_echeance_initiale timestamp,
    date_effet timestamp,
    date_facture_impayee timestamp,
    date_paiement_facture timestamp,
    id_affaire varchar,
    montant_base numeric,
    montant_ht numeric,
    motif_rectification_facture varchar,
    nb_jours integer,
    num_facture_impayee varchar,
    num_valorisation varchar,
    origine_rectification varchar,
    taux numeric,
    taux_tva_applicable varchar,
    type_facturation varchar,
    user_code_integration varchar,
    error_code varchar,
    id_xml_fees bigint,
    status_code varchar,
    primary key (id)
);

create table maco_d_log (
    id bigint not null,
    creation_date timestamp not null,
    ext_id varchar,
    file_name varchar,
    id_xml varchar,
    job_name varchar,
    user_code varchar not null,
    error_code varchar,
    flux varchar,
    status varchar,
    primary key (id)
);

create table maco_d_log_import (
    id bigint not null,
    creation_date timestamp,
    error_text varchar,
    process varchar,
    source_dir varchar,
    source_file varchar,
    target_dir varchar,
    target_file varchar,
    user_code varchar,
    flux varchar,
    status_code varchar,
    primary key (id)
);

create table maco_d_meter_reading_detail (
    id bigint not null,
    coefficient_lecture numeric,
    consommation varchar,
    id_cadran varchar,
    id_classe_temporelle varchar,
    id_conso varchar,
    index_precedent integer,
    index_val integer,
    indicateur_passage_zero varchar,
    nb_chiffres_cadran integer,
    numero_serie varchar,
    sens_mesure varchar,
    type_calendrier varchar,
    type_mesure varchar,
    unite_mesure varchar,
    valeur_forfait integer,
    header_id bigint,
    primary key (id)
);

create table maco_d_meter_reading_header (
    id bigint not null,
    bypass varchar,
    creation_date timestamp,
    date_releve timestamp not null,
    date_releve_prec timestamp,
    date_sous_lot date,
    date_theorique_prochaine_releve date,
    fta varchar,
    id_affaire varchar,
    id_calendrier_d varchar,
    id_calendrier_dist_enedis varchar,
    id_calendrier_f varchar,
    id_calendrier_four_enedis varchar,
    id_releve varchar,
    id_releve_prec varchar,
    id_structure varchar,
    motif_autre boolean not null,
    motif_rectification varchar,
    motif_releve varchar,
    motif_releve_prec varchar,
    nature_consommation varchar,
    nature_index varchar,
    nature_index_prec varchar,
    niveau_ouverture_services varchar,
    num_sous_lot varchar,
    numero_sequence varchar,
    origine_evenement varchar,
    prm_id varchar not null,
    processus_rel varchar,
    programmation_compt integer,
    ref_situation_contractuelle varchar,
    rel_corrective boolean not null,
    segment_prm varchar,
    simulated boolean not null,
    status_update_date timestamp,
    statut_releve varchar,
    type_client varchar,
    type_compteur varchar,
    user_code varchar,
    user_code_update varchar,
    error_code varchar,
    id_operation_traitement bigint,
    id_xml_meter_reading bigint,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_pod_counting_device (
    id bigint not null,
    excluded boolean not null,
    mode_trait_compt varchar,
    num_serie_compt varchar,
    plage_rel varchar,
    regime_de_propriete varchar,
    trans_courant_couplage varchar,
    trans_courant_position varchar,
    trans_courant_precision varchar,
    type_compt varchar,
    id_header bigint,
    primary key (id)
);

create table maco_d_pod_event (
    id bigint not null,
    access_compt boolean,
    address_building varchar,
    address_floor varchar,
    address_staircase varchar,
    address_street varchar,
    address_street_num varchar,
    adjusted_car varchar,
    adjusted_car_type varchar,
    arp_eic_code varchar,
    autoconso_collectif boolean,
    autoproducteur boolean,
    borne_fixe boolean,
    branchement_provisoire boolean,
    cal_dist varchar,
    cal_dist_calculated varchar,
    cal_four varchar,
    cal_four_calculated varchar,
    calibre_compt varchar,
    calibre_disjoncteur varchar,
    cat_client varchar,
    city varchar,
    code_insee varchar,
    coeff_lecture_compt numeric,
    constructeur_compt varchar,
    contexte varchar,
    country varchar,
    creation_date_integration timestamp,
    creation_date_traitement timestamp,
    date_changement_niveau_ouverture_services date,
    date_coup date,
    date_debut_etat_alimentation date,
    date_der_modif_ps date,
    date_premiere_pose_linky varchar,
    domaine_tension varchar,
    etat_alim_prm varchar,
    etat_contractuel_enedis varchar,
    event_date timestamp,
    event_nature varchar,
    event_type varchar,
    event_type_source varchar,
    ext_id varchar not null,
    forfait varchar,
    fta varchar,
    gps_altitude_unite varchar,
    gps_altitude_valeur double precision,
    gps_latitude double precision,
    gps_longitude double precision,
    gps_quality varchar,
    grid_contract varchar,
    id_affaire varchar,
    id_groupe_periode_mobile varchar,
    id_plage_heures_creuses varchar,
    id_structure_horosaisonniere varchar,
    intensite_disjoncteur numeric,
    jour_fixe_releve varchar,
    last_ccf_update date,
    last_cgpm_update date,
    last_fta_update date,
    last_ot_update date,
    last_ps_augmentation date,
    last_ps_diminution date,
    local_coup varchar,
    locality varchar,
    mode_alimentation varchar,
    motif_coup varchar,
    motif_lim varchar,
    nature_disjoncteur varchar,
    nb_cadrans_compt integer,
    niv_ouvert_compt varchar,
    num_depannage varchar,
    num_sequence integer,
    num_serie_compt varchar,
    num_serie_disjoncteur varchar,
    origine_evenement varchar,
    pdla_id varchar,
    periodicite_releve varchar,
    pitd varchar,
    plage_heures_creuses varchar,
    ppt_compt varchar,
    profil varchar,
    puiss_lim numeric,
    puiss_raccord numeric,
    puiss_souscrite numeric,
    puiss_souscrite_unite varchar,
    rang_releve varchar,
    ref_sit_contract varchar,
    resid_client boolean,
    segment_prm varchar,
    sensible_prm boolean,
    sous_type_compt varchar,
    supplier_eic_code varchar,
    tele_oper boolean,
    tension_fonctionnement_compt varchar,
    tension_livraison varchar,
    type_compt varchar,
    type_hebergement varchar,
    user_code_integration varchar,
    user_code_traitement varchar,
    zet varchar,
    zip_code varchar,
    error_code varchar,
    id_xml_event bigint,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_pod_maco (
    id bigint not null,
    a_echoir_month boolean not null,
    abo_en_avance boolean not null,
    adjusted_car varchar,
    adjusted_car_type varchar,
    average_spot_price boolean not null,
    billable_service boolean not null,
    billing_method_changed boolean not null,
    billing_period_determination varchar,
    billing_reference_day varchar,
    billing_reference_month varchar,
    cal_dist varchar,
    cal_four varchar,
    cat_client varchar,
    coeff_lecture_compt numeric,
    compteur_type varchar,
    contract_car varchar,
    date_theorique_prochaine_releve date,
    delay integer,
    echu_month boolean not null,
    echu_oper boolean not null,
    energy_type varchar,
    ext_id varchar,
    frais_apart boolean not null,
    front_graph_lock boolean not null,
    fta varchar,
    grid varchar,
    grouping_id varchar,
    id_groupe_periode_mobile varchar,
    id_structure_horosaisonniere varchar,
    last_activation_date date,
    maj_plage_rel boolean not null,
    max_treatment_date date,
    niv_ouvert_compt varchar,
    num_serie_compt varchar,
    pdla_id varchar,
    pitd varchar,
    plage_rel varchar,
    planned_treatment_date date,
    ppt_compt varchar,
    profile varchar,
    puiss_souscrite numeric,
    segment_client varchar,
    segment_prm varchar,
    simulated boolean not null,
    simulation_lock boolean not null,
    simulation_lock_reason varchar,
    treatment_lock boolean not null,
    treatment_lock_cause varchar,
    validity_end_date date,
    validity_start_date date,
    zet varchar,
    status_pod varchar,
    primary key (id)
);

create table maco_d_pod_maco_ps (
    id bigint not null,
    classe_temporelle varchar,
    libelle varchar,
    pod_type varchar,
    ps integer,
    id_header bigint,
    primary key (id)
);

create table maco_d_pod_power (
    id bigint not null,
    alim_type varchar,
    domaine_de_tension varchar,
    long_liaison_aerienne numeric,
    long_liaison_souterraine numeric,
    nombre_cellules integer,
    p_limite_soutirage integer,
    p_reservee_bt integer,
    p_reservee_ht integer,
    ratio_ps_cacs numeric,
    reference_depart varchar,
    reference_poste varchar,
    reference_troncon varchar,
    tension_de_livraison varchar,
    zone_qualite_desserte varchar,
    id_header bigint,
    primary key (id)
);

create table maco_d_pod_subscribed_power (
    id bigint not null,
    classe_temporelle varchar,
    libelle varchar,
    pod_type varchar,
    ps integer,
    id_header bigint,
    primary key (id)
);

create table maco_d_processing_operation (
    id bigint not null,
    calculated_price numeric,
    calculated_price_mode varchar,
    cat_client varchar,
    consumption_period_end_date date,
    consumption_period_start_date date,
    creation_date timestamp,
    end_date date,
    prm_id varchar not null,
    segment_client varchar,
    start_date date,
    substitution_price_end_hour integer,
    substitution_price_start_hour integer,
    update_date timestamp,
    user_code_creation varchar,
    user_code_update varchar,
    error_code varchar,
    operation_type varchar,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_profil_gaz (
    id bigint not null,
    ptg_coefficient_value numeric,
    ptg_coefficient_value_valid_from timestamp,
    ptg_date timestamp,
    ptg_profil_code varchar,
    primary key (id)
);

create table maco_d_simulation_cdr (
    id bigint not null,
    access_code varchar,
    created timestamp,
    creator varchar,
    date_parameter1 timestamp,
    date_parameter2 timestamp,
    date_parameter3 timestamp,
    date_parameter4 timestamp,
    date_parameter5 timestamp,
    decimal_parameter1 numeric,
    decimal_parameter2 numeric,
    decimal_parameter3 numeric,
    decimal_parameter4 numeric,
    decimal_parameter5 numeric,
    event_date timestamp,
    last_updated timestamp,
    origin_batch varchar,
    origin_record varchar,
    parameter1 varchar,
    parameter2 varchar,
    parameter3 varchar,
    parameter4 varchar,
    parameter5 varchar,
    parameter6 varchar,
    parameter7 varchar,
    parameter8 varchar,
    parameter9 varchar,
    quantity numeric,
    status varchar,
    updated timestamp,
    updater varchar,
    primary key (id)
);

create table maco_d_simulation_consumption (
    id bigint not null,
    category varchar,
    classe_temporelle varchar,
    consumption varchar,
    consumption_nature varchar,
    consumption_type varchar,
    created timestamp,
    creator varchar,
    date_debut_operation date,
    date_fin_operation date,
    end_date timestamp,
    end_meter_reading varchar,
    energy_type varchar,
    exported boolean,
    id_ligne_releve bigint,
    prm_id varchar,
    start_date timestamp,
    start_meter_reading varchar,
    type_index_debut varchar,
    type_index_fin varchar,
    updated timestamp,
    updater varchar,
    error_code varchar,
    id_operation bigint,
    status_code varchar,
    type_flux varchar,
    type_operation varchar,
    primary key (id)
);

create table maco_d_simulation_operation (
    id bigint not null,
    cat_client varchar,
    created timestamp,
    creator varchar,
    date_fin_facture date,
    date_fin_finale date,
    date_fin_retenue varchar,
    date_fin_simule date,
    end_date date,
    prm_id varchar not null,
    segment_client varchar,
    start_date date,
    updated timestamp,
    updater varchar,
    error_code varchar,
    operation_type varchar,
    status_code varchar,
    type_flux varchar,
    primary key (id)
);

create table maco_d_simulation_subscription (
    id bigint not null,
    created timestamp,
    creator varchar,
    date_debut_operation date,
    date_fin_operation date,
    end_date date,
    energy_type varchar,
    prm_id varchar,
    quantity numeric,
    start_date date,
    type_abo varchar,
    updated timestamp,
    updater varchar,
    id_operation bigint,
    status varchar,
    type_flux varchar,
    type_operation varchar,
    primary key (id)
);

create table maco_d_supplier_invoice_h (
    id bigint not null,
    assignment varchar,
    billing_frequency varchar,
    code_vat varchar,
    condition_reglement varchar,
    currency varchar,
    customer_type varchar,
    distributor varchar,
    exported boolean not null,
    fiscal_title varchar,
    flux_type varchar,
    id_contract varchar,
    int_retard_rate numeric,
    int_retard_title varchar,
    integration_date timestamp,
    integration_user varchar,
    invoice_date date,
    invoice_number varchar,
    invoice_title varchar,
    invoice_type varchar,
    nb_total_sous_lot integer,
    payment_mode_code varchar,
    payment_term numeric,
    regional_dir_number varchar,
    sending_mode varchar,
    settlement_date date,
    total_amount_ex_vat numeric,
    total_amount_with_vat numeric,
    total_contribution_amount numeric,
    total_instance_number numeric,
    total_sous_totaux numeric,
    total_vat_amount numeric,
    update_date timestamp,
    update_user varchar,
    xml_id bigint,
    primary key (id)
);

create table maco_d_supplier_invoice_l (
    id bigint not null,
    amount_exc_vat numeric,
    event_id varchar,
    event_label varchar,
    event_nature varchar,
    imputation_group varchar,
    invoice_type varchar,
    price numeric,
    price_end_date date,
    price_start_date date,
    quantity numeric,
    quantity_unit varchar,
    vat_rate varchar,
    vat_rate_date date,
    header_id bigint,
    xml_gen_id bigint,
    xml_recap_id bigint,
    primary key (id)
);

create table maco_d_vat_supplier (
    id bigint not null,
    amount numeric,
    vat_base numeric,
    vat_rate varchar,
    header_id bigint,
    primary key (id)
);

create table maco_mktmsg (
    id bigint not null,
    end_date date,
    grandeur_metier varchar,
    integration_date timestamp,
    loading_date timestamp,
    nature_demande varchar,
    pod varchar,
    raw_content varchar,
    start_date date,
    type_mesure varchar,
    verification_date timestamp,
    error_code varchar,
    market_message_file bigint,
    market_message_type varchar,
    status_code varchar,
    primary key (id)
);

create table maco_mktmsg_calendar (
    cal_date timestamp not null,
    cal_timezone varchar,
    cal_type varchar not null,
    primary key (cal_date)
);

create table maco_mktmsg_content_type (
    id bigint not null,
    primary key (id)
);

create table maco_mktmsg_dailyprofile (
    id bigint not null,
    creation_date timestamp,
    dst_statut varchar,
    export_id bigint,
    start_date timestamp,
    step varchar,
    total_valid_value numeric,
    total_value numeric,
    type varchar,
    market_message_id bigint,
    status_code varchar,
    unit_code varchar,
    primary key (id)
);

create table maco_mktmsg_details (
    mmc_header_id bigint not null,
    id bigint not null,
    mmc_origin varchar,
    mmc_time timestamp not null,
    mmc_value numeric,
    mmc_status varchar,
    primary key (mmc_header_id, id)
);

create table maco_mktmsg_export_sequences (
    code varchar not null,
    current_sequence bigint not null,
    primary key (code)
);

create table maco_mktmsg_file (
    id bigint not null,
    filename varchar,
    frequence varchar,
    grandeur_metier varchar,
    loading_date timestamp,
    nature_courbe varchar,
    primary_sequence_number integer,
    secondary_sequence_max integer,
    secondary_sequence_number integer,
    sequence_key varchar,
    user_code varchar,
    error_code varchar,
    market_message_type varchar,
    status_code varchar,
    primary key (id)
);

create table maco_mktmsg_type (
    code varchar not null,
    folder varchar,
    integration_script varchar,
    loading_script varchar,
    verification_script varchar,
    content_type bigint,
    flux varchar,
    primary key (code)
);

create table maco_mktmsg_unit (
    unit_code varchar not null,
    unit_label varchar,
    primary key (unit_code)
);

create table maco_p_billing_frequency (
    code varchar not null,
    primary key (code)
);

create table maco_p_blocking_reason (
    code varchar not null,
    primary key (code)
);

create table maco_p_calendar (
    id bigint not null,
    fta varchar,
    grid_contract varchar,
    id_cadran_index varchar,
    id_calendrier varchar,
    id_calendrier_enedis varchar,
    id_classe_temporelle varchar,
    id_conso varchar,
    id_structure_horosaisonniere varchar,
    libelle_cadran varchar,
    libelle_calendrier varchar,
    type_calendrier varchar,
    primary key (id)
);

create table maco_p_contract (
    id bigint not null,
    contract_id varchar not null,
    energy_type varchar,
    grid varchar,
    recipient_id varchar not null,
    subscription_number varchar,
    validity_start_date date,
    primary key (id)
);

create table maco_p_customer_type (
    code varchar not null,
    primary key (code)
);

create table maco_p_fee_code (
    code varchar not null,
    client_charge boolean not null,
    libelle_client varchar,
    libelle_enedis varchar,
    nature_ev varchar,
    type_ev varchar,
    primary key (code)
);

create table maco_p_flow (
    code varchar not null,
    energy_type varchar,
    version_file varchar,
    primary key (code)
);

create table maco_p_imputation_group (
    id bigint not null,
    event_nature varchar,
    imput_code varchar,
    imput_group varchar,
    imput_label varchar,
    primary key (id)
);

create table maco_p_invoice_type (
    code varchar not null,
    primary key (code)
);

create table maco_p_list (
    id bigint not null,
    code varchar,
    libelle varchar,
    libelle2 varchar,
    list_type varchar,
    primary key (id)
);

create table maco_p_processing_code (
    code varchar not null,
    primary key (code)
);

create table maco_p_reading_range (
    code varchar not null,
    abo_date integer,
    delay integer,
    primary key (code)
);

create table maco_p_reference_consumption (
    id bigint not null,
    cat_client varchar,
    mesure_type varchar,
    puissance integer,
    valeur numeric,
    primary key (id)
);

create table maco_p_regional_direction (
    code varchar not null,
    primary key (code)
);

create table maco_p_rel_reason (
    code varchar not null,
    continuity_check_status boolean not null,
    description varchar,
    facturation_spe boolean not null,
    processus_rel varchar,
    rel_pose_status boolean not null,
    type_flux varchar,
    primary key (code)
);

create table maco_p_status (
    code varchar not null,
    primary key (code)
);

create table maco_p_structure (
    id bigint not null,
    file_name varchar,
    version varchar,
    flux varchar,
    primary key (id)
);

create table maco_p_summary_code (
    code varchar not null,
    nature_ev varchar,
    primary key (code)
);

create table maco_p_type_processing_operation (
    code varchar not null,
    primary key (code)
);

create table maco_p_type_sending_invoice (
    code varchar not null,
    primary key (code)
);

create table maco_p_unit_measure_conversion (
    unit_code varchar not null,
    formula varchar,
    source_unit varchar,
    primary key (unit_code)
);

alter table elec_d_abo_facturable add foreign key (status) references elec_p_status;
alter table elec_d_abo_facturable add foreign key (type_operation_traitement) references elec_p_type_operation_traitement;
alter table elec_d_c15_operations add foreign key (id_pod_event) references elec_d_pod_event;
alter table elec_d_conso_facturable add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_conso_facturable add foreign key (id_operation_traitement) references elec_d_operation_traitement;
alter table elec_d_conso_facturable add foreign key (status_code) references elec_p_status;
alter table elec_d_conso_facturable add foreign key (type_flux) references elec_p_flux;
alter table elec_d_conso_facturable add foreign key (type_operation_traitement) references elec_p_type_operation_traitement;
alter table elec_d_contrat_option add foreign key (id_header) references elec_d_pod_event;
alter table elec_d_daily_meter_ready add foreign key (header_id) references elec_d_daily_meter_ready_header;
alter table elec_d_daily_meter_ready_header add foreign key (id_operation_traitement) references elec_d_operation_traitement;
alter table elec_d_daily_meter_ready_header add foreign key (id_xml_daily_meter_ready) references elec_d_xml_daily_meter_ready;
alter table elec_d_fees add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_fees add foreign key (id_operation_traitement) references elec_d_operation_traitement;
alter table elec_d_fees add foreign key (id_xml_fees) references elec_d_xml_fees;
alter table elec_d_fees add foreign key (status_code) references elec_p_status;
alter table elec_d_fees add foreign key (type_flux) references elec_p_flux;
alter table elec_d_frais_f15 add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_frais_f15 add foreign key (id_operation_traitement) references elec_d_operation_traitement;
alter table elec_d_frais_f15 add foreign key (id_xml_f15) references elec_d_xml_f15d;
alter table elec_d_frais_f15 add foreign key (status_code) references elec_p_status;
alter table elec_d_frais_f15_hrpm add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_frais_f15_hrpm add foreign key (id_xml_f15) references elec_d_xml_f15d;
alter table elec_d_frais_f15_hrpm add foreign key (status_code) references elec_p_status;
alter table elec_d_frais_facturable add foreign key (code_frais) references elec_p_code_frais;
alter table elec_d_frais_facturable add foreign key (id_operation_traitement) references elec_d_operation_traitement;
alter table elec_d_frais_facturable add foreign key (status) references elec_p_status;
alter table elec_d_frais_facturable add foreign key (type_operation_traitement) references elec_p_type_operation_traitement;
alter table elec_d_interets_retard_f15 add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_interets_retard_f15 add foreign key (id_xml_f15) references elec_d_xml_f15d;
alter table elec_d_interets_retard_f15 add foreign key (status_code) references elec_p_status;
alter table elec_d_logs add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_logs add foreign key (flux) references elec_p_flux;
alter table elec_d_logs add foreign key (status) references elec_p_status;
alter table elec_d_meter_reading_detail add foreign key (header_id) references elec_d_meter_reading_header;
alter table elec_d_meter_reading_header add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_meter_reading_header add foreign key (id_operation_traitement) references elec_d_operation_traitement;
alter table elec_d_meter_reading_header add foreign key (id_xml_meter_reading) references elec_d_xml_meter_reading;
alter table elec_d_meter_reading_header add foreign key (status_code) references elec_p_status;
alter table elec_d_meter_reading_header add foreign key (type_flux) references elec_p_flux;
alter table elec_d_operation_traitement add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_operation_traitement add foreign key (operation_type) references elec_p_type_operation_traitement;
alter table elec_d_operation_traitement add foreign key (status_code) references elec_p_status;
alter table elec_d_operation_traitement add foreign key (type_flux) references elec_p_flux;
alter table elec_d_pod_alimentation add foreign key (id_header) references elec_d_pod_event;
alter table elec_d_pod_dispositif_comptage add foreign key (id_header) references elec_d_pod_event;
alter table elec_d_pod_event add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_pod_event add foreign key (id_xml_event) references elec_d_xml_event;
alter table elec_d_pod_event add foreign key (status_code) references elec_p_status;
alter table elec_d_pod_event add foreign key (type_flux) references elec_p_flux;
alter table elec_d_pod_maco add foreign key (status_pod) references elec_p_status;
alter table elec_d_pod_maco_ps add foreign key (id_header) references elec_d_pod_maco;
alter table elec_d_pod_puissance_souscrite add foreign key (id_header) references elec_d_pod_event;
alter table elec_d_rel_r151_detail add foreign key (header_id) references elec_d_rel_r151_header;
alter table elec_d_rel_r151_header add foreign key (id_operation_traitement) references elec_d_operation_traitement;
alter table elec_d_rel_r151_header add foreign key (id_xml_r151) references elec_d_xml_r151;
alter table elec_d_rel_r15_detail add foreign key (header_id) references elec_d_rel_r15_header;
alter table elec_d_rel_r15_header add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_rel_r15_header add foreign key (id_operation_traitement) references elec_d_operation_traitement;
alter table elec_d_rel_r15_header add foreign key (id_xml_r15) references elec_d_xml_r15;
alter table elec_d_rel_r15_header add foreign key (status_code) references elec_p_status;
alter table elec_d_service_facturable add foreign key (status) references elec_p_status;
alter table elec_d_xml_c15 add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_xml_c15 add foreign key (header_id) references elec_d_xml_c15_header;
alter table elec_d_xml_c15 add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_c15_header add foreign key (regional_dir_number) references elec_p_regional_directions;
alter table elec_d_xml_daily_meter_ready add foreign key (header_id) references elec_d_xml_daily_meter_ready_header;
alter table elec_d_xml_daily_meter_ready add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_daily_meter_ready_header add foreign key (type_flux) references elec_p_flux;
alter table elec_d_xml_event add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_xml_event add foreign key (header_id) references elec_d_xml_event_header;
alter table elec_d_xml_event add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_event_header add foreign key (regional_dir_number) references elec_p_regional_directions;
alter table elec_d_xml_event_header add foreign key (type_flux) references elec_p_flux;
alter table elec_d_xml_f15d add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_xml_f15d add foreign key (header_id) references elec_d_xml_f15d_header;
alter table elec_d_xml_f15d add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_f15d_header add foreign key (billing_frequency) references elec_p_billing_frequency_f15;
alter table elec_d_xml_f15d_header add foreign key (customer_type) references elec_p_customer_type_f15;
alter table elec_d_xml_f15d_header add foreign key (invoice_type) references elec_p_invoice_type_f15;
alter table elec_d_xml_f15d_header add foreign key (regional_dir_number) references elec_p_regional_directions;
alter table elec_d_xml_f15d_header add foreign key (sending_mode) references elec_p_type_sending_invoice_f15;
alter table elec_d_xml_fees add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_xml_fees add foreign key (header_id) references elec_d_xml_fees_header;
alter table elec_d_xml_fees add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_fees_header add foreign key (billing_frequency) references elec_p_billing_frequency_f15;
alter table elec_d_xml_fees_header add foreign key (customer_type) references elec_p_customer_type_f15;
alter table elec_d_xml_fees_header add foreign key (invoice_type) references elec_p_invoice_type_f15;
alter table elec_d_xml_fees_header add foreign key (regional_dir_number) references elec_p_regional_directions;
alter table elec_d_xml_fees_header add foreign key (sending_mode) references elec_p_type_sending_invoice_f15;
alter table elec_d_xml_fees_header add foreign key (type_flux) references elec_p_flux;
alter table elec_d_xml_gen_fees add foreign key (header_id) references elec_d_xml_gen_fees_header;
alter table elec_d_xml_gen_fees add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_gen_fees_header add foreign key (type_flux) references elec_p_flux;
alter table elec_d_xml_meter_reading add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_xml_meter_reading add foreign key (header_id) references elec_d_xml_meter_reading_header;
alter table elec_d_xml_meter_reading add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_meter_reading_header add foreign key (regional_dir_number) references elec_p_regional_directions;
alter table elec_d_xml_meter_reading_header add foreign key (type_flux) references elec_p_flux;
alter table elec_d_xml_r15 add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_xml_r15 add foreign key (header_id) references elec_d_xml_r15_header;
alter table elec_d_xml_r15 add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_r151 add foreign key (error_code) references elec_p_processing_codes;
alter table elec_d_xml_r151 add foreign key (header_id) references elec_d_xml_r151_header;
alter table elec_d_xml_r151 add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_recap_fees add foreign key (header_id) references elec_d_xml_recap_fees_header;
alter table elec_d_xml_recap_fees add foreign key (status_code) references elec_p_status;
alter table elec_d_xml_recap_fees_header add foreign key (type_flux) references elec_p_flux;
alter table elec_p_xsd add foreign key (flux) references elec_p_flux;
alter table maco_d_billable_consumption add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_billable_consumption add foreign key (id_operation_traitement) references maco_d_processing_operation;
alter table maco_d_billable_consumption add foreign key (status_code) references maco_p_status;
alter table maco_d_billable_consumption add foreign key (type_flux) references maco_p_flow;
alter table maco_d_billable_consumption add foreign key (type_operation_traitement) references maco_p_type_processing_operation;
alter table maco_d_billable_fee add foreign key (code_frais) references maco_p_fee_code;
alter table maco_d_billable_fee add foreign key (code_recap) references maco_p_summary_code;
alter table maco_d_billable_fee add foreign key (id_operation_traitement) references maco_d_processing_operation;
alter table maco_d_billable_fee add foreign key (status) references maco_p_status;
alter table maco_d_billable_fee add foreign key (type_flux) references maco_p_flow;
alter table maco_d_billable_fee add foreign key (type_operation_traitement) references maco_p_type_processing_operation;
alter table maco_d_billable_service add foreign key (id_operation_traitement) references maco_d_processing_operation;
alter table maco_d_billable_service add foreign key (status) references maco_p_status;
alter table maco_d_billable_service add foreign key (type_operation_traitement) references maco_p_type_processing_operation;
alter table maco_d_billable_subscription add foreign key (id_operation_traitement) references maco_d_processing_operation;
alter table maco_d_billable_subscription add foreign key (status) references maco_p_status;
alter table maco_d_billable_subscription add foreign key (type_flux) references maco_p_flow;
alter table maco_d_billable_subscription add foreign key (type_operation_traitement) references maco_p_type_processing_operation;
alter table maco_d_contract_option add foreign key (id_header) references maco_d_pod_event;
alter table maco_d_daily_meter_ready add foreign key (header_id) references maco_d_daily_meter_ready_header;
alter table maco_d_daily_meter_ready_header add foreign key (id_operation_traitement) references maco_d_processing_operation;
alter table maco_d_daily_meter_ready_header add foreign key (id_xml_daily_meter_ready) references maco_d_data_daily_meter_ready;
alter table maco_d_data_daily_meter_ready add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_data_daily_meter_ready add foreign key (header_id) references maco_d_data_daily_meter_ready_header;
alter table maco_d_data_daily_meter_ready add foreign key (status_code) references maco_p_status;
alter table maco_d_data_daily_meter_ready_header add foreign key (type_flux) references maco_p_flow;
alter table maco_d_data_event add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_data_event add foreign key (header_id) references maco_d_data_event_header;
alter table maco_d_data_event add foreign key (status_code) references maco_p_status;
alter table maco_d_data_event_header add foreign key (regional_dir_number) references maco_p_regional_direction;
alter table maco_d_data_event_header add foreign key (type_flux) references maco_p_flow;
alter table maco_d_data_fee add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_data_fee add foreign key (header_id) references maco_d_data_fee_header;
alter table maco_d_data_fee add foreign key (status_code) references maco_p_status;
alter table maco_d_data_fee_header add foreign key (billing_frequency) references maco_p_billing_frequency;
alter table maco_d_data_fee_header add foreign key (customer_type) references maco_p_customer_type;
alter table maco_d_data_fee_header add foreign key (invoice_type) references maco_p_invoice_type;
alter table maco_d_data_fee_header add foreign key (regional_dir_number) references maco_p_regional_direction;
alter table maco_d_data_fee_header add foreign key (sending_mode) references maco_p_type_sending_invoice;
alter table maco_d_data_fee_header add foreign key (type_flux) references maco_p_flow;
alter table maco_d_data_gen_fee add foreign key (header_id) references maco_d_data_gen_fee_header;
alter table maco_d_data_gen_fee add foreign key (status_code) references maco_p_status;
alter table maco_d_data_gen_fee_header add foreign key (type_flux) references maco_p_flow;
alter table maco_d_data_meter_reading add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_data_meter_reading add foreign key (header_id) references maco_d_data_meter_reading_header;
alter table maco_d_data_meter_reading add foreign key (status_code) references maco_p_status;
alter table maco_d_data_meter_reading_header add foreign key (regional_dir_number) references maco_p_regional_direction;
alter table maco_d_data_meter_reading_header add foreign key (type_flux) references maco_p_flow;
alter table maco_d_data_recap_fee add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_data_recap_fee add foreign key (header_id) references maco_d_data_recap_fee_header;
alter table maco_d_data_recap_fee add foreign key (status_code) references maco_p_status;
alter table maco_d_data_recap_fee_header add foreign key (type_flux) references maco_p_flow;
alter table maco_d_event_operation add foreign key (id_pod_event) references maco_d_pod_event;
alter table maco_d_fee add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_fee add foreign key (id_operation_traitement) references maco_d_processing_operation;
alter table maco_d_fee add foreign key (id_xml_fees) references maco_d_data_fee;
alter table maco_d_fee add foreign key (status_code) references maco_p_status;
alter table maco_d_fee add foreign key (type_flux) references maco_p_flow;
alter table maco_d_fee_hrpm add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_fee_hrpm add foreign key (id_xml_fees) references maco_d_data_fee;
alter table maco_d_fee_hrpm add foreign key (status_code) references maco_p_status;
alter table maco_d_fee_late_interest add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_fee_late_interest add foreign key (id_xml_fees) references maco_d_data_fee;
alter table maco_d_fee_late_interest add foreign key (status_code) references maco_p_status;
alter table maco_d_log add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_log add foreign key (flux) references maco_p_flow;
alter table maco_d_log add foreign key (status) references maco_p_status;
alter table maco_d_log_import add foreign key (flux) references maco_p_flow;
alter table maco_d_log_import add foreign key (status_code) references maco_p_status;
alter table maco_d_meter_reading_detail add foreign key (header_id) references maco_d_meter_reading_header;
alter table maco_d_meter_reading_header add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_meter_reading_header add foreign key (id_operation_traitement) references maco_d_processing_operation;
alter table maco_d_meter_reading_header add foreign key (id_xml_meter_reading) references maco_d_data_meter_reading;
alter table maco_d_meter_reading_header add foreign key (status_code) references maco_p_status;
alter table maco_d_meter_reading_header add foreign key (type_flux) references maco_p_flow;
alter table maco_d_pod_counting_device add foreign key (id_header) references maco_d_pod_event;
alter table maco_d_pod_event add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_pod_event add foreign key (id_xml_event) references maco_d_data_event;
alter table maco_d_pod_event add foreign key (status_code) references maco_p_status;
alter table maco_d_pod_event add foreign key (type_flux) references maco_p_flow;
alter table maco_d_pod_maco add foreign key (status_pod) references maco_p_status;
alter table maco_d_pod_maco_ps add foreign key (id_header) references maco_d_pod_maco;
alter table maco_d_pod_power add foreign key (id_header) references maco_d_pod_event;
alter table maco_d_pod_subscribed_power add foreign key (id_header) references maco_d_pod_event;
alter table maco_d_processing_operation add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_processing_operation add foreign key (operation_type) references maco_p_type_processing_operation;
alter table maco_d_processing_operation add foreign key (status_code) references maco_p_status;
alter table maco_d_processing_operation add foreign key (type_flux) references maco_p_flow;
alter table maco_d_simulation_consumption add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_simulation_consumption add foreign key (id_operation) references maco_d_simulation_operation;
alter table maco_d_simulation_consumption add foreign key (status_code) references maco_p_status;
alter table maco_d_simulation_consumption add foreign key (type_flux) references maco_p_flow;
alter table maco_d_simulation_consumption add foreign key (type_operation) references maco_p_type_processing_operation;
alter table maco_d_simulation_operation add foreign key (error_code) references maco_p_processing_code;
alter table maco_d_simulation_operation add foreign key (operation_type) references maco_p_type_processing_operation;
alter table maco_d_simulation_operation add foreign key (status_code) references maco_p_status;
alter table maco_d_simulation_operation add foreign key (type_flux) references maco_p_flow;
alter table maco_d_simulation_subscription add foreign key (id_operation) references maco_d_simulation_operation;
alter table maco_d_simulation_subscription add foreign key (status) references maco_p_status;
alter table maco_d_simulation_subscription add foreign key (type_flux) references maco_p_flow;
alter table maco_d_simulation_subscription add foreign key (type_operation) references maco_p_type_processing_operation;
alter table maco_d_supplier_invoice_l add foreign key (header_id) references maco_d_supplier_invoice_h;
alter table maco_d_supplier_invoice_l add foreign key (xml_gen_id) references maco_d_data_gen_fee;
alter table maco_d_supplier_invoice_l add foreign key (xml_recap_id) references maco_d_data_recap_fee;
alter table maco_d_vat_supplier add foreign key (header_id) references maco_d_supplier_invoice_h;
alter table maco_mktmsg add foreign key (error_code) references maco_p_processing_code;
alter table maco_mktmsg add foreign key (market_message_file) references maco_mktmsg_file;
alter table maco_mktmsg add foreign key (market_message_type) references maco_mktmsg_type;
alter table maco_mktmsg add foreign key (status_code) references maco_p_status;
alter table maco_mktmsg_dailyprofile add foreign key (market_message_id) references maco_mktmsg;
alter table maco_mktmsg_dailyprofile add foreign key (status_code) references maco_p_status;
alter table maco_mktmsg_dailyprofile add foreign key (unit_code) references maco_mktmsg_unit;
alter table maco_mktmsg_details add foreign key (mmc_header_id) references maco_mktmsg_dailyprofile;
alter table maco_mktmsg_details add foreign key (mmc_status) references maco_p_status;
alter table maco_mktmsg_file add foreign key (error_code) references maco_p_processing_code;
alter table maco_mktmsg_file add foreign key (market_message_type) references maco_mktmsg_type;
alter table maco_mktmsg_file add foreign key (status_code) references maco_p_status;
alter table maco_mktmsg_type add foreign key (content_type) references maco_mktmsg_content_type;
alter table maco_mktmsg_type add foreign key (flux) references maco_p_flow;
alter table maco_p_rel_reason add foreign key (type_flux) references maco_p_flow;
alter table maco_p_structure add foreign key (flux) references maco_p_flow;
