-- Test rows: one company (GENERAL row 1, version 3.7), its agent.
INSERT INTO GENERAL (fiGenCod, fiGenAge, fcGenNomFiscal, fcGenNomComer, fcGenPlus, fcVersion,
  fiGenDeciCan, fiGenDeciPre, fiGenDeciDto, fiGenDeciPV, fcGenRutero, fcGenManual, fcGenVisita, fcYaCli, fiYaDE,
  fcGenVarios, fiGenCopias, fdGenRenta, fcGenVar2)
  VALUES (1, 5, 'DISTRIBUCIONES NORTE SL', 'DISNORTE', '0000000000', '3.7',
  2, 2, 2, 2, '0', '0', '0', '', 0,
  '0000000000000000000000000000000000000000000000', 1, 0, '0000000000');
INSERT INTO AGENTES (fiAgeCod, fcAgeNom, fcAgeFAC, fdAgeMinPed, fcAgeVarWS) VALUES (5, 'PEDRO GIL', '1', 0, '');
