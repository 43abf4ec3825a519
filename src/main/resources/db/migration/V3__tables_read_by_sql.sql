-- Tables that no entity maps and that the program reads with plain SQL (JdbcTemplate), with the columns
-- that this SQL and its row mappers use.

-- VetProfileService: profiles and sub-profiles by energy type.
create table vet_profiles (
    id bigint not null,
    energy_type varchar,
    profile_code varchar,
    number_of_dials bigint,
    category varchar,
    sub_profile_code varchar,
    description varchar,
    static_version varchar,
    dynamic_version varchar,
    sub_profile_source varchar,
    primary key (id)
);

-- VeLastBilledPeriodService: the last billed period of a pdl and its invoice.
create table ve_last_billed_period_pdl (
    id bigint not null,
    pdl varchar,
    end_date_conso timestamp,
    end_date_abo timestamp,
    invoice_id bigint,
    invoice_date timestamp,
    billing_account_id varchar,
    primary key (id)
);
