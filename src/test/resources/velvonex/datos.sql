-- Test rows: one company (GENERAL row 1, version 3.7), its agent.
INSERT INTO GENERAL (fiGenCod, fiGenAge, fcGenNomFiscal, fcGenNomComer, fcGenPlus, fcVersion,
  fiGenDeciCan, fiGenDeciPre, fiGenDeciDto, fiGenDeciPV, fcGenRutero, fcGenManual, fcGenVisita, fcYaCli, fiYaDE,
  fcGenVarios, fiGenCopias, fdGenRenta, fcGenVar2)
  VALUES (1, 5, 'DISTRIBUCIONES NORTE SL', 'DISNORTE', '0000000000', '3.7',
  2, 2, 2, 2, '0', '0', '0', '', 0,
  '0000000000000000000000000000000000000000000000', 1, 0, '0000000000');
INSERT INTO AGENTES (fiAgeCod, fcAgeNom, fcAgeFAC, fdAgeMinPed, fcAgeVarWS) VALUES (5, 'PEDRO GIL', '1', 0, '');
-- The company's and the agent's data-layer columns (flag strings are read by character position).
UPDATE GENERAL SET fiGenAgAlm = 0, fiGenAgBas = 0, fiGenAgLog = 0, fiGenAgCom = 0, fiGenAgCsm = 0,
  fcGenFecWork = '17/12/2026', fcGenFun = '00000000000000000000', fdGenMaxEfe = 1000, fiGenRegi = 0, fiGenEje = 2026,
  fcGenSelCli = '1', fcGenTrzObli = '0', fcGenTrzPedi = '0', fiGenPosRuta = 0, fiGenPosOrden = 0, fiGenPosDia = 0,
  fiGenPosInd = 0 WHERE fiGenCod = 1;
UPDATE AGENTES SET fiAgeCentro = 1, fcAgeCOB = '0000', fcAgeIMP = '000',
  fcAgeVAR = '00000000000000000000000000000000000000000000000000', fcAgeCAM = '000000' WHERE fiAgeCod = 5;
