-- Sample data of the back-office stand-in (stubs/server): one company as the ERP would send it to
-- the device, run after the app's src/main/sql/schema.sql. Codes are stored as the app compares
-- them: clients LPAD 10, articles LPAD 15 (space padded). Keep every row here, one file to adjust
-- when the schema's column names change.

-- The start's gates: row 1, version 3.7, fcGenPlus[9] = '0' (normal sales mode), agent 5.
INSERT INTO GENERAL (fiGenCod, fiGenAge, fcGenNomFiscal, fcGenNomComer, fcGenPlus, fcVersion,
  fiGenDeciCan, fiGenDeciPre, fiGenDeciDto, fiGenDeciPV, fcGenRutero, fcGenManual, fcGenVisita, fcYaCli, fiYaDE,
  fcGenVarios, fiGenCopias, fdGenRenta, fcGenVar2)
  VALUES (1, 5, 'DISTRIBUCIONES NORTE SL', 'DISNORTE', '0000000000', '3.7',
  2, 2, 2, 2, '0', '0', '0', '', 0,
  '0000000000000000000000000000000000000000000000', 1, 0, '0000000000');
INSERT INTO AGENTES (fiAgeCod, fcAgeNom, fcAgeFAC, fdAgeMinPed, fcAgeVarWS) VALUES (5, 'PEDRO GIL', '1', 0, '');
INSERT INTO USUARIOS (fcUsuCod, fiUsuAgente) VALUES ('PGIL', 5);

-- Catalogue: divisions, families, groupings, articles with tariffs 1..6, images, barcodes, stock.
INSERT INTO DIVISIONES (fiDivCod, fcDivNom) VALUES (1, 'ALIMENTACION');
INSERT INTO FAMILIAS (fiFamCod, fiFamDiv, fcFamNom, fcFamImg) VALUES (10, 1, 'BEBIDAS', ''), (20, 1, 'CONSERVAS', '');
INSERT INTO SUBFAMILIAS (fiSSubfCod, fiSFamCod, fcSFNom) VALUES (101, 10, 'REFRESCOS'), (102, 10, 'AGUAS'), (201, 20, 'PESCADO');
INSERT INTO AGRUPACIONES (fiAgrCodigo, fcAgrNombre) VALUES (1, 'CAJA'), (2, 'PACK');
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtRes, fcArtTipArt, fcArtTrz, fiArtDiv, fiArtFam, fiArtSubf,
  fiArtGru, fiArtSecc, fiArtFab, fiArtMar, fdArtMult, fdArtUndCsm, fdArtUndCom, fdArtUndLog, fdArtUndAlm,
  fiArtAgAlm, fiArtAgBas, fiArtAgLog, fiArtAgCom, fiArtAgCsM, fdArtTar1, fdArtTar2, fdArtTar3, fdArtTar4, fdArtTar5, fdArtTar6,
  fiArtMinVta, fcArtGrefu, fdArtundConPorciones, fcArtVArios, fcArtTipoIva) VALUES
  (printf('%15s', '1001'), 1, 'REFRESCO COLA 33CL', 'COLA 33', '1', '0', 1, 10, 101, 0, 0, 0, 0, 1, 1, 24, 1, 1, 1, 1, 1, 1, 1, 0.55, 0.50, 0.48, 0.45, 0.60, 0.65, 0, '', 0, '0000000000', '2'),
  (printf('%15s', '1002'), 1, 'AGUA MINERAL 1,5L', 'AGUA 1,5', '1', '0', 1, 10, 102, 0, 0, 0, 0, 1, 1, 6, 1, 1, 1, 1, 1, 1, 1, 0.30, 0.28, 0.27, 0.25, 0.35, 0.40, 0, '', 0, '0000000000', '2'),
  (printf('%15s', '2001'), 1, 'ATUN EN ACEITE PACK 3', 'ATUN P3', '1', '1', 1, 20, 201, 0, 0, 0, 0, 1, 1, 12, 1, 1, 2, 2, 2, 2, 2, 2.95, 2.80, 2.70, 2.60, 3.10, 3.25, 0, '', 0, '0000000000', '2'),
  (printf('%15s', '2002'), 1, 'SARDINAS EN TOMATE', 'SARDINAS', '1', '0', 1, 20, 201, 0, 0, 0, 0, 1, 1, 20, 1, 1, 1, 1, 1, 1, 1, 1.40, 1.35, 1.30, 1.25, 1.50, 1.60, 0, '', 0, '0000000000', '2');
INSERT INTO ARTIMG (fcArtImgCod, fiArtImgPrese, fcArtImgPredet, fcArtImgFich) VALUES
  (printf('%15s', '1001'), 1, '1', '1001_1.jpg'), (printf('%15s', '1002'), 1, '1', '1002_1.jpg'),
  (printf('%15s', '2001'), 1, '1', '2001_1.jpg'), (printf('%15s', '2002'), 1, '1', '2002_1.jpg');
INSERT INTO CODBARR (fiBarr_Ind, fcBarrCod, fcBarrArt, fiBarrPrese, fcBarrAgru) VALUES
  (1, printf('%15s', '8410000010012'), printf('%15s', '1001'), 1, '1'),
  (2, printf('%15s', '8410000010029'), printf('%15s', '1002'), 1, '1');
INSERT INTO ALMACEN (fiAlm_Ind, fcAlmCod, fiAlmPres, fcAlmDOS, fdAlmCan, fdAlmUnd) VALUES
  (1, printf('%15s', '1001'), 1, '0', 240, 10), (2, printf('%15s', '1002'), 1, '0', 120, 20),
  (3, printf('%15s', '2001'), 1, '0', 60, 5), (4, printf('%15s', '2002'), 1, '0', 80, 4);
INSERT INTO LOTESPROM (fiLPNum, fcLPNom) VALUES (1, 'PROMO VERANO BEBIDAS');
INSERT INTO LOTESPROMA (fiLPANum, fcLPACodigo, fiLPAPres, fdLPACanLog, fdLPACanCom, fdLPACanCsm, fdLPACan, fcLPATipo, fdLPAValor)
  VALUES (1, printf('%15s', '1001'), 1, 0, 1, 24, 24, 'D', 5);

-- Clients, delivery addresses, e-mail, payment terms, tax regimes.
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliPers, fcCliCif, fcCliSig, fcCliDom, fcCliNum,
  fcCliCodPos, fcCliPob, fcCliProv, fcCliSitu, fdGPSLatFis, fdGPSLonFis, fdGPSLatEnt, fdGPSLonEnt,
  fcCliMAper, fcCliMCier, fcCliTAper, fcCliTCier, fdCliDtoMer) VALUES
  (1, printf('%10s', '101'), 0, 'ULTRAMARINOS LOPEZ SL', 'LOPEZ', 'ANA LOPEZ', 'B12345674', 'CL', 'MAYOR', '12',
   '33001', 'OVIEDO', 'ASTURIAS', '1', 43.3614, -5.8494, 43.3614, -5.8494, '0900', '1400', '1700', '2030', 0),
  (2, printf('%10s', '102'), 0, 'BAR EL PUERTO SC', 'EL PUERTO', 'LUIS SANZ', 'J33445560', 'PZ', 'DEL MAR', '3',
   '33201', 'GIJON', 'ASTURIAS', '1', 43.5453, -5.6615, 43.5453, -5.6615, '0800', '1500', '1800', '2300', 0),
  (3, printf('%10s', '103'), 0, 'MARTA RUIZ GARCIA', 'AUTOSERVICIO MARTA', 'MARTA RUIZ', '12345678Z', 'AV', 'DE GALICIA', '40',
   '33005', 'OVIEDO', 'ASTURIAS', '1', 43.3602, -5.8593, 43.3602, -5.8593, '0930', '1400', '1700', '2000', 0);
INSERT INTO ENTREGA (fcETCod, fiETDE, fcETSig, fcETDom, fcETNum, fcETPob, fcETPos, fcETPrv) VALUES
  (printf('%10s', '101'), 0, 'CL', 'MAYOR', '12', 'OVIEDO', '33001', 'ASTURIAS'),
  (printf('%10s', '102'), 0, 'PZ', 'DEL MAR', '3', 'GIJON', '33201', 'ASTURIAS'),
  (printf('%10s', '103'), 0, 'AV', 'DE GALICIA', '40', 'OVIEDO', '33005', 'ASTURIAS');
INSERT INTO CLIMAIL (fcEMCod, fiEMDE, fcEMmail) VALUES (printf('%10s', '101'), 0, 'lopez@correo.example');
INSERT INTO FORPAGO (fiFopCodigo, fcFopNombre) VALUES (1, 'CONTADO'), (2, 'RECIBO 30 DIAS');
INSERT INTO REGIMEN (fiRegCod, fcRegNom, c2_unknown, c3_unknown, c4_unknown, c5_unknown, fcRegRecEquiv) VALUES
  (1, 'GENERAL', '', '', '', '', '0'), (2, 'RECARGO EQUIVALENCIA', '', '', '', '', '1');

-- Route 1 with today's visits (fcOrdDiaSem = today's Calendar.DAY_OF_WEEK, 1 = Sunday).
INSERT INTO RUTAS (fiRutCod, fiRutOrd, fcRutNom) VALUES (1, 1, 'OVIEDO CENTRO'), (2, 2, 'GIJON COSTA');
INSERT INTO RUTASWW (fiRutWCod, fcRutWNom) VALUES (1, 'OVIEDO CENTRO'), (2, 'GIJON COSTA');
INSERT INTO ORDRUT (fiOrd_Ind, fiOrdRuta, fiOrdOrden, fcOrdCli, fiOrdDE, fcOrdDias, fcOrdFreq, fcOrdDiaSem, fcOrdTurno,
  fcOrdSwVis, fcOrdFecha, fiOrdAge) VALUES
  (1, 1, 1, printf('%10s', '101'), 0, '1111100', 'S', CAST(strftime('%w', 'now', 'localtime') + 1 AS TEXT), 'M', '000', '', 5),
  (2, 1, 2, printf('%10s', '103'), 0, '1111100', 'S', CAST(strftime('%w', 'now', 'localtime') + 1 AS TEXT), 'M', '000', '', 5),
  (3, 2, 1, printf('%10s', '102'), 0, '1111100', 'S', CAST(strftime('%w', 'now', 'localtime') + 1 AS TEXT), 'T', '000', '', 5);
INSERT INTO INCIDENCIAS (fiIncCod, fcIncNombre) VALUES (1, 'CERRADO'), (2, 'NO NECESITA');
INSERT INTO INCILIN (fiInlCod, fcInlNom) VALUES (1, 'ROTURA'), (2, 'CADUCADO');

-- Purchase history of client 101 (statistics).
INSERT INTO ESTCLI (fiEstCli_Ind, fcEstCli, fiEstDE, fcEstFecha, fiEstFam, fiEstSubf, fcEstArt, fiEstPre, fcEstDocum, fiEstLin,
  fiEstSubl, fdEstCan, fdEstPrec, fcEstTipDto, fdEstDto, fiEstUni, fdEstAlm, fdEstBas, fdEstLog, fdEstCom, fdEstCsm, fcEstCom,
  fdEstNeto, fiEstAge, fcEstDOS, fcEstTipoCad) VALUES
  (1, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-7 days'), 10, 101, printf('%15s', '1001'), 1, 'A-1/000120', 1,
   0, 48, 0.55, '%', 0, 1, 1, 1, 1, 24, 1, '', 26.40, 5, '0', '');

-- Pending collection of client 101: the table the app itself creates (CREATE TABLE IF NOT EXISTS
-- PCOB, then ALTERs fiPcoNumDevo and fiPcoDE), filled by the back office.
CREATE TABLE IF NOT EXISTS PCOB(fiPco_Ind int, fcPcoCod nvarchar(10), fiPcoEje int , fcPcoSer nvarchar(2), fiPcoCen int, fiPcoTer int, fdPcoNum float, fcPcoDocum nvarchar(40), fcPcoForm nvarchar(15), fdPcoDocImp float, fiPcoVto int, fdPcoDeb float, fdPcoHab float, fcPcoFeV nvarchar(8), fcPcoFea nvarchar(10), fiPcoAge int, fcPcoDOS nvarchar(1), fcPcoTip nvarchar(1), fiPcoNumDevo integer, fiPcoDE int);
INSERT INTO PCOB (fiPco_Ind, fcPcoCod, fiPcoEje, fcPcoSer, fiPcoCen, fiPcoTer, fdPcoNum, fcPcoDocum, fcPcoForm, fdPcoDocImp,
  fiPcoVto, fdPcoDeb, fdPcoHab, fcPcoFeV, fcPcoFea, fiPcoAge, fcPcoDOS, fcPcoTip, fiPcoNumDevo, fiPcoDE) VALUES
  (1, printf('%10s', '101'), CAST(strftime('%Y', 'now') AS INTEGER), 'A', 1, 1, 118, 'A-1/000118', 'CONTADO', 125.40,
   1, 125.40, 0, strftime('%Y%m%d', 'now', '-10 days'), strftime('%d/%m/%Y', 'now', '-10 days'), 5, '0', 'F', 0, 0);

-- The back office's notifications for pWSNotificaciones (server side only: not in the copy that
-- sync sends). Tipo OP opportunity / NT note / DN; fechas dd/MM/yyyy; flags '0'/'1'.
CREATE TABLE NOTIFICACIONES (fiNotEmp INTEGER, fiNotDel INTEGER, fcNotTipo TEXT, fiNotID INTEGER, fcNotCli TEXT,
  fiNotDE INTEGER, fcNotArt TEXT, fiNotPres INTEGER, fiNotLotProm INTEGER, fcNotAgru TEXT, fcNotDesde TEXT,
  fcNotHasta TEXT, fcNotPermiteAnu TEXT, fcNotMatado TEXT, fcNotMess TEXT, fcNotManual TEXT, fiNotAge INTEGER);
INSERT INTO NOTIFICACIONES VALUES
  (1, 0, 'OP', 1, printf('%10s', '101'), 0, printf('%15s', '2001'), 1, 0, '', strftime('%d/%m/%Y', 'now', '-1 days'),
   strftime('%d/%m/%Y', 'now', '+30 days'), '1', '0', 'No ha comprado atun este mes', '0', 5),
  (1, 0, 'NT', 2, printf('%10s', '101'), 0, '', 0, 0, '', strftime('%d/%m/%Y', 'now'), strftime('%d/%m/%Y', 'now', '+7 days'),
   '0', '0', 'Entregar por la puerta trasera', '1', 5),
  (1, 0, 'DN', 3, printf('%10s', '101'), 0, '', 0, 1, '', strftime('%d/%m/%Y', 'now'), strftime('%d/%m/%Y', 'now', '+15 days'),
   '1', '0', 'Ofrecer la promocion de verano', '0', 5),
  (1, 0, 'NT', 4, '', 0, '', 0, 0, '', strftime('%d/%m/%Y', 'now'), strftime('%d/%m/%Y', 'now', '+7 days'),
   '0', '0', 'Reunion de agentes el lunes', '0', 5);
