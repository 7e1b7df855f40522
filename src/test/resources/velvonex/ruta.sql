-- Route tests, run once the start has made the app's own tables. The work date 17/12/2026 is a
-- Thursday, weekday 5 in ORDRUT. Route 1 visits three bars, route 2 one shop.
UPDATE GENERAL SET fcGenSelCli = '2' WHERE fiGenCod = 1;
UPDATE AGENTES SET fcAgeVarWS = '00000000010000000000' WHERE fiAgeCod = 5;
INSERT INTO RUTAS (fiRutCod, fiRutOrd, fcRutNom) VALUES (1, 1, 'RUTA CENTRO'), (2, 2, 'RUTA NORTE');
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliPers, fcCliCif, fcCliSig, fcCliDom,
  fcCliNum, fcCliCodPos, fcCliPob, fcCliProv, fcCliSitu, fdGPSLatFis, fdGPSLonFis, fdGPSLatEnt, fdGPSLonEnt, fcCliTf1,
  fcCliTf2, fcCliSW, fiCliRegFis, fiCliTarifa, fiCliTipoFac, fiCliEstab, fiCliForPago)
  VALUES (11, '       101', 0, 'BAR EL PUERTO SL', 'BAR EL PUERTO', 'LUIS', 'B11111111', 'CL', 'MAYOR', '3', '28001', 'MADRID',
    'MADRID', '1', 40.415, -3.707, 0, 0, '910000001', '', '000000000000000000000', 1, 1, 0, 1, 1),
  (12, '       102', 0, 'CAFETERIA SOL SL', 'CAFE SOL', 'ANA', 'B22222222', 'AV', 'SOL', '10', '28002', 'MADRID',
    'MADRID', '1', 40.42, -3.70, 0, 0, '910000002', '', '000000000000000000000', 1, 1, 0, 1, 1),
  (13, '       103', 0, 'MESON LA VILLA SL', 'MESON LA VILLA', 'EVA', 'B33333333', 'PZ', 'VILLA', '1', '28003', 'MADRID',
    'MADRID', '1', 40.425, -3.71, 0, 0, '910000003', '', '000000000000000000000', 1, 1, 0, 1, 1),
  (14, '       104', 0, 'ULTRAMARINOS NORTE SL', 'ULTRAMARINOS', 'JOSE', 'B44444444', 'CL', 'NORTE', '8', '28004', 'MADRID',
    'MADRID', '1', 40.45, -3.69, 0, 0, '910000004', '', '000000000000000000000', 1, 1, 0, 1, 1);
INSERT INTO ORDRUT (fiOrd_Ind, fiOrdRuta, fiOrdOrden, fcOrdCli, fiOrdDE, fcOrdDias, fcOrdFreq, fcOrdDiaSem, fcOrdTurno,
  fcOrdSwVis, fcOrdFecha, fiOrdAge)
  VALUES (1, 1, 1, '       101', 0, '0001000', 'S', '5', 'M', '0000000', '', 0),
         (2, 1, 2, '       102', 0, '0001000', 'S', '5', 'M', '0000000', '', 0),
         (3, 1, 3, '       103', 0, '0001000', 'S', '5', 'M', '0000000', '', 0),
         (4, 2, 1, '       104', 0, '0001000', 'S', '5', 'M', '0000000', '', 0);
-- What the client of route 1's first visit bought: two deliveries of beer, one of water.
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtRes, fiArtFam, fiArtSubf)
  VALUES ('A1', 1, 'CERVEZA RUBIA 33CL', 'CERV.RUBIA', 1, 1), ('A2', 1, 'AGUA MINERAL 1L', 'AGUA', 2, 1);
INSERT INTO ESTCLI (fiEstCli_Ind, fcEstCli, fiEstDE, fcEstFecha, fiEstFam, fiEstSubf, fcEstArt, fiEstPre, fcEstDocum,
  fiEstLin, fiEstSubl, fdEstCan, fdEstPrec, fcEstTipDto, fdEstDto, fiEstUni, fdEstAlm, fdEstBas, fdEstLog, fdEstCom,
  fdEstCsm, fcEstCom, fdEstNeto, fiEstAge, fcEstDOS)
  VALUES (1, '       101', 0, '20261201', 1, 1, 'A1', 1, 'AL/2026/10', 1, 0, 24, 0.85, '%', 0, 1, 0, 0, 0, 0, 0, '', 20.4, 5, '0'),
         (2, '       101', 0, '20261210', 1, 1, 'A1', 1, 'AL/2026/15', 1, 0, 12, 0.90, '%', 5, 1, 0, 0, 0, 0, 0, '', 10.26, 5, '0'),
         (3, '       101', 0, '20261205', 2, 1, 'A2', 1, 'AL/2026/12', 2, 0, 6, 0.50, '%', 0, 1, 0, 0, 0, 0, 0, '', 3.0, 5, '0');
-- Photo motives, and what a new client's form offers.
INSERT INTO MOTIVOS (fiMotCod, fcMotNombre, fcMotAuto) VALUES (5, 'LOCAL CERRADO', 'N'), (7, 'FACHADA', 'N');
INSERT INTO REGIMEN (fiRegCod, fcRegNom, fcRegRecEquiv) VALUES (1, 'GENERAL', '0');
INSERT INTO SIGLAS (fiSig_Ind, fcSigCod, fcSigNombre) VALUES (1, 'CL', 'CALLE');
INSERT INTO ESTAB (fiEstCod, fcEstNombre) VALUES (1, 'BAR');
INSERT INTO MOTISITU (fiMtvCod, fcMtvNombre, fcMtvTipo) VALUES (998, 'ALTA NUEVA', '1');
INSERT INTO FORPAGO (fiFopCodigo, fcFopNombre) VALUES (1, 'CONTADO');
