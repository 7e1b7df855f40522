-- Sample data of the back-office stand-in (stubs/server): one company as the ERP would send it to
-- the device, run after the app's src/main/sql/schema.sql. Codes are stored as the app compares
-- them: clients LPAD 10, articles LPAD 15 (space padded). Keep every row here, one file to adjust
-- when the schema's column names change.

-- The start's gates: row 1, version 3.7, fcGenPlus[9] = '0' (normal sales mode), agent 5. The flag
-- strings as the code reads them by position:
--   fcGenVarios (46): [5..7] '001' default payment of a new client (FORPAGO), [8] '0' no fortnights,
--     [9] [10] '1' both fortnights' visits shown, [34] '1' the data-protection button,
--     [35..39] the web notes' port (the stand-in writes its web service's port there at start);
--   fcGenFun (13): [2] '0' no daily visits, [12] '1' lot traceability on;
--   fcGenSelCli '2' clients by route; fcGenTrzPedi / fcGenTrzObli, one character per lot field
--     (lot, expiry, best-before, packaging, production): lot and expiry asked, the lot obligatory.
INSERT INTO GENERAL (fiGenCod, fiGenAge, fcGenNomFiscal, fcGenNomComer, fcGenPlus, fcVersion,
  fiGenDeciCan, fiGenDeciPre, fiGenDeciDto, fiGenDeciPV, fcGenRutero, fcGenManual, fcGenVisita, fcYaCli, fiYaDE,
  fiGenAgAlm, fiGenAgBas, fiGenAgLog, fiGenAgCom, fiGenAgCsm, fcGenFecWork, fcGenFun, fdGenMaxEfe, fiGenRegi, fiGenEje,
  fcGenSelCli, fcGenTrzObli, fcGenTrzPedi, fiGenPosRuta, fiGenPosOrden, fiGenPosDia, fiGenPosInd,
  fcGenVarios, fiGenCopias, fdGenRenta, fcGenVar2)
  VALUES (1, 5, 'DISTRIBUCIONES NORTE SL', 'DISNORTE', '0000000000', '3.7',
  2, 2, 2, 2, '0', '0', '0', '', 0,
  1, 3, 4, 1, 3, strftime('%d/%m/%Y', 'now', 'localtime'), '0000000000001', 1000, 1, CAST(strftime('%Y', 'now', 'localtime') AS INTEGER),
  '2', '10000', '11000', 1, 1, 0, 0,
  '00000001011000000000000000000000001 8089000000', 1, 0, '0000000000');
-- Agent 5, invoicing, centre 1. fcAgeCOB (4): [0] '1' pending collections shown, [1] '1' a marked
-- collection may be changed, [3] '0' not only its own; fcAgeIMP (3): [2] '1' collections printed;
-- fcAgeVAR (41): [6] '1' delivery notes among the collections, [10] '1' pagares, [24] [27] [30] '0'
-- (no daily-visit menu, no lot stock control, no previous lot), [40] '0' preload lines changed
-- only past the supervisor's password; fcAgeCAM (6): [5] '1' may change a new client's payment;
-- fcAgeVarWS (14): [9] '1' tax-id check, [13] '1' new client registered on line.
INSERT INTO AGENTES (fiAgeCod, fcAgeNom, fcAgeFAC, fiAgeCentro, fcAgeCOB, fcAgeIMP, fcAgeVAR, fcAgeCAM, fdAgeMinPed, fcAgeVarWS)
  VALUES (5, 'PEDRO GIL', '1', 1, '1100', '001', '00000010001000000000000000000000000000000', '000001', 0, '00000000010001');
INSERT INTO USUARIOS (fcUsuCod, fiUsuAgente) VALUES ('PGIL', 5);

-- Catalogue: divisions, families, groupings, articles with tariffs 1..6, images, barcodes, stock.
-- Tax kinds (IVAS): 1 general, 2 reduced (food and drink), 3 super-reduced. Articles of type 4 are
-- deposits (barrels, crates) lent to clients. 2001 keeps lots: its truck stock is in ALMACENTRZ.
INSERT INTO DIVISIONES (fiDivCod, fcDivNom) VALUES (1, 'ALIMENTACION');
INSERT INTO FAMILIAS (fiFamCod, fiFamDiv, fcFamNom, fcFamImg) VALUES (10, 1, 'BEBIDAS', ''), (20, 1, 'CONSERVAS', ''),
  (90, 1, 'ENVASES', '');
INSERT INTO SUBFAMILIAS (fiSSubfCod, fiSFamCod, fcSFNom) VALUES (101, 10, 'REFRESCOS'), (102, 10, 'AGUAS'), (201, 20, 'PESCADO'),
  (901, 90, 'RETORNABLES');
INSERT INTO GRUPOS (fiGruCodigo, fcGruNombre) VALUES (1, 'ALIMENTACION SECA'), (2, 'ENVASES');
INSERT INTO SECCIONES (fiSecCodigo, fcSecDescripcion) VALUES (1, 'TIENDA'), (2, 'ALMACEN');
INSERT INTO FABRICANTES (fiFabCodigo, fcFabNombre) VALUES (1, 'BEBIDAS DEL NORTE SA'), (2, 'CONSERVAS DEL CANTABRICO SL');
INSERT INTO MARCAS (fiMarCodigo, fcMarDescripcion) VALUES (1, 'NORTE'), (2, 'CANTABRICO');
INSERT INTO AGRUPACIONES (fiAgrCodigo, fcAgrNombre) VALUES (1, 'CAJA'), (2, 'PACK'), (3, 'UNIDAD'), (4, 'PALET');
INSERT INTO IVAS (fiIvaCod, fdIvaVal, fdIvaRec, fcIvaFec) VALUES (1, 21, 5.2, '20120901'), (2, 10, 1.4, '20120901'),
  (3, 4, 0.5, '20120901');
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtRes, fcArtTipArt, fcArtTrz, fiArtDiv, fiArtFam, fiArtSubf,
  fiArtGru, fiArtSecc, fiArtFab, fiArtMar, fdArtMult, fdArtUndCsm, fdArtUndCom, fdArtUndLog, fdArtUndAlm,
  fiArtAgAlm, fiArtAgBas, fiArtAgLog, fiArtAgCom, fiArtAgCsM, fdArtTar1, fdArtTar2, fdArtTar3, fdArtTar4, fdArtTar5, fdArtTar6,
  fcArtMed, fdArtSumTam, fcArtGEsUnd, fiArtMinVta, fcArtGrefu, fdArtundConPorciones, fcArtVArios, fcArtTipoIva) VALUES
  (printf('%15s', '1001'), 1, 'REFRESCO COLA 33CL', 'COLA 33', '1', '0', 1, 10, 101, 1, 1, 1, 1, 1, 1, 24, 1, 1, 1, 1, 1, 1, 1, 0.55, 0.50, 0.48, 0.45, 0.60, 0.65, '0', 1, '0', 0, '', 0, '0000000000', '2'),
  (printf('%15s', '1002'), 1, 'AGUA MINERAL 1,5L', 'AGUA 1,5', '1', '0', 1, 10, 102, 1, 1, 1, 1, 1, 1, 6, 1, 1, 1, 1, 1, 1, 1, 0.30, 0.28, 0.27, 0.25, 0.35, 0.40, '0', 1, '0', 0, '', 0, '0000000000', '2'),
  (printf('%15s', '2001'), 1, 'ATUN EN ACEITE PACK 3', 'ATUN P3', '1', '1', 1, 20, 201, 1, 1, 2, 2, 1, 1, 12, 1, 1, 2, 2, 2, 2, 2, 2.95, 2.80, 2.70, 2.60, 3.10, 3.25, '0', 1, '0', 0, '', 0, '0000000000', '2'),
  (printf('%15s', '2002'), 1, 'SARDINAS EN TOMATE', 'SARDINAS', '1', '0', 1, 20, 201, 1, 1, 2, 2, 1, 1, 20, 1, 1, 1, 1, 1, 1, 1, 1.40, 1.35, 1.30, 1.25, 1.50, 1.60, '0', 1, '0', 0, '', 0, '0000000000', '2'),
  (printf('%15s', '9001'), 1, 'BARRIL RETORNABLE 30L', 'BARRIL 30', '4', '0', 1, 90, 901, 2, 2, 1, 1, 1, 1, 1, 1, 1, 3, 3, 3, 3, 3, 25, 25, 25, 25, 25, 25, '0', 1, '0', 0, '', 0, '0000000000', '1'),
  (printf('%15s', '9002'), 1, 'CAJA RETORNABLE 24 BOTELLAS', 'CAJA RET', '4', '0', 1, 90, 901, 2, 2, 1, 1, 1, 1, 1, 1, 1, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, '0', 1, '0', 0, '', 0, '0000000000', '1');
INSERT INTO ARTIMG (fcArtImgCod, fiArtImgPrese, fcArtImgPredet, fcArtImgFich) VALUES
  (printf('%15s', '1001'), 1, '1', '1001_1.jpg'), (printf('%15s', '1002'), 1, '1', '1002_1.jpg'),
  (printf('%15s', '2001'), 1, '1', '2001_1.jpg'), (printf('%15s', '2002'), 1, '1', '2002_1.jpg');
INSERT INTO CODBARR (fiBarr_Ind, fcBarrCod, fcBarrArt, fiBarrPrese, fcBarrAgru) VALUES
  (1, printf('%15s', '8410000010012'), printf('%15s', '1001'), 1, '1'),
  (2, printf('%15s', '8410000010029'), printf('%15s', '1002'), 1, '1'),
  (3, printf('%15s', '8410000020011'), printf('%15s', '2001'), 1, '1');
INSERT INTO ALMACEN (fiAlm_Ind, fcAlmCod, fiAlmPres, fcAlmDOS, fdAlmCan, fdAlmUnd) VALUES
  (1, printf('%15s', '1001'), 1, '0', 240, 10), (2, printf('%15s', '1002'), 1, '0', 120, 20),
  (3, printf('%15s', '2001'), 1, '0', 60, 5), (4, printf('%15s', '2002'), 1, '0', 80, 4);
-- The lots of 2001 in the truck (lots right-aligned in 20, dates dd/MM/yyyy), 48 in all: the
-- stock above counts the open reload's 12 (below), as a reload entered on the device does, and
-- their lots come in when it is prepared.
INSERT INTO ALMACENTRZ (fiTrz_Ind, fcTRZCodigo, fiTrzPres, fcTrzLote, fcTrzFecCad, fcTrzFecCon, fcTrzFecEnv, fcTrzFecFab,
  fcTrzOtros, fdTrzUnd, fdTrzSinMulti, fdTrzCan, fcTrzLoteInt, fcTrzFecAlta) VALUES
  (1, printf('%15s', '2001'), 1, printf('%20s', 'L2501'), strftime('%d/%m/%Y', 'now', '+300 days'), '', '', '', '', 2, 24, 24, '0',
   strftime('%d/%m/%Y', 'now', '-20 days')),
  (2, printf('%15s', '2001'), 1, printf('%20s', 'L2502'), strftime('%d/%m/%Y', 'now', '+400 days'), '', '', '', '', 2, 24, 24, '0',
   strftime('%d/%m/%Y', 'now', '-5 days'));
INSERT INTO LOTESPROM (fiLPNum, fcLPNom) VALUES (1, 'PROMO VERANO BEBIDAS');
INSERT INTO LOTESPROMA (fiLPANum, fcLPACodigo, fiLPAPres, fdLPACanLog, fdLPACanCom, fdLPACanCsm, fdLPACan, fcLPATipo, fdLPAValor)
  VALUES (1, printf('%15s', '1001'), 1, 0, 1, 24, 24, 'D', 5);

-- Clients, delivery addresses, e-mail, payment terms, tax regimes. fcCliSW (21): [19] [20] the
-- data-protection consents (commercial use, transfer), '1' given. fdCliDtoMer is the goods
-- discount percent, fdCliRiesgo the credit limit (0 none).
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliPers, fcCliCif, fcCliSig, fcCliDom, fcCliNum,
  fcCliCodPos, fcCliPob, fcCliProv, fcCliSitu, fdGPSLatFis, fdGPSLonFis, fdGPSLatEnt, fdGPSLonEnt, fcCliTf1, fcCliTf2, fcCliSW,
  fiCliRegFis, fiCliTarifa, fiCliTipoFac, fiCliEstab, fiCliForPago,
  fcCliMAper, fcCliMCier, fcCliTAper, fcCliTCier, fdCliDtoMer, fdCliRiesgo) VALUES
  (1, printf('%10s', '101'), 0, 'ULTRAMARINOS LOPEZ SL', 'LOPEZ', 'ANA LOPEZ', 'B12345674', 'CL', 'MAYOR', '12',
   '33001', 'OVIEDO', 'ASTURIAS', '1', 43.3614, -5.8494, 43.3614, -5.8494, '985000101', '600000101', '000000000000000000011',
   1, 1, 0, 1, 1, '0900', '1400', '1700', '2030', 5, 1000),
  (2, printf('%10s', '102'), 0, 'BAR EL PUERTO SC', 'EL PUERTO', 'LUIS SANZ', 'J33445560', 'PZ', 'DEL MAR', '3',
   '33201', 'GIJON', 'ASTURIAS', '1', 43.5453, -5.6615, 43.5453, -5.6615, '985000102', '', '000000000000000000000',
   2, 2, 0, 2, 2, '0800', '1500', '1800', '2300', 0, 600),
  (3, printf('%10s', '103'), 0, 'MARTA RUIZ GARCIA', 'AUTOSERVICIO MARTA', 'MARTA RUIZ', '12345678Z', 'AV', 'DE GALICIA', '40',
   '33005', 'OVIEDO', 'ASTURIAS', '1', 43.3602, -5.8593, 43.3602, -5.8593, '985000103', '', '000000000000000000010',
   2, 1, 0, 3, 1, '0930', '1400', '1700', '2000', 3, 0);
INSERT INTO ENTREGA (fcETCod, fiETDE, fcETSig, fcETDom, fcETNum, fcETPob, fcETPos, fcETPrv, fcETEmail, fcETTf1, fcETTf2) VALUES
  (printf('%10s', '101'), 0, 'CL', 'MAYOR', '12', 'OVIEDO', '33001', 'ASTURIAS', 'pedidos@lopez.example', '985000101', ''),
  (printf('%10s', '102'), 0, 'PZ', 'DEL MAR', '3', 'GIJON', '33201', 'ASTURIAS', '', '985000102', ''),
  (printf('%10s', '103'), 0, 'AV', 'DE GALICIA', '40', 'OVIEDO', '33005', 'ASTURIAS', '', '985000103', '');
INSERT INTO CLIMAIL (fcEMCod, fiEMDE, fcEMmail) VALUES (printf('%10s', '101'), 0, 'lopez@correo.example');
INSERT INTO FORPAGO (fiFopCodigo, fcFopNombre) VALUES (1, 'CONTADO'), (2, 'RECIBO 30 DIAS');
INSERT INTO REGIMEN (fiRegCod, fcRegNom, c2_unknown, c3_unknown, c4_unknown, c5_unknown, fcRegRecEquiv) VALUES
  (1, 'GENERAL', '', '', '', '', '0'), (2, 'RECARGO EQUIVALENCIA', '', '', '', '', '1');

-- The client's special conditions (FrmAcotaCondiCli): an agreed price of 101 and an offer of
-- route 1, running all year (yyyymmdd).
INSERT INTO CondiExc (fcCondiExcCodigo, fiCondiExcDE, fiCondiExcNum) VALUES (printf('%10s', '101'), 0, 1);
INSERT INTO CondiLin (fiCondiLNum, fcCondiLArt, fiCondiLPrese, fcCondiLLab) VALUES (1, printf('%15s', '2001'), 1, 'PRECIO 2,75');
INSERT INTO OFERTAS (fcOfeCli, fiOfeDE, fiOfeRutMov, fcOfeArt, fiOfePres, fOfeDeFec, fOfeHaFec, fcOfeLabel)
  VALUES ('', 0, 1, printf('%15s', '1002'), 1, strftime('%Y0101', 'now'), strftime('%Y1231', 'now'), '5+1');
INSERT INTO PROMEXT (fcPromCliente, fiPromDirEnvio, fiPromRutMov, fcPromArticulo, fiPromPrese, ffPromFechaIni, ffPromFechaFin,
  fcPromLabel) VALUES (printf('%10s', '103'), 0, 0, printf('%15s', '1001'), 1, strftime('%Y0101', 'now'), strftime('%Y1231', 'now'),
  'DTO 10%');

-- Route 1 with today's visits (fcOrdDiaSem = today's Calendar.DAY_OF_WEEK, 1 = Sunday). fcOrdFreq
-- 'S' weekly, 'QI' every odd fortnight (103). fcOrdSwVis (7, as GestorOrdRutas makes it): [0]
-- document, [1] collection, [2] incident, [4] read by the route list's filters; all '0', nothing
-- done yet.
INSERT INTO RUTAS (fiRutCod, fiRutOrd, fcRutNom) VALUES (1, 1, 'OVIEDO CENTRO'), (2, 2, 'GIJON COSTA');
INSERT INTO RUTASWW (fiRutWCod, fcRutWNom) VALUES (1, 'OVIEDO CENTRO'), (2, 'GIJON COSTA');
INSERT INTO ORDRUT (fiOrd_Ind, fiOrdRuta, fiOrdOrden, fcOrdCli, fiOrdDE, fcOrdDias, fcOrdFreq, fcOrdDiaSem, fcOrdTurno,
  fcOrdSwVis, fcOrdFecha, fiOrdAge) VALUES
  (1, 1, 1, printf('%10s', '101'), 0, '1111100', 'S', CAST(strftime('%w', 'now', 'localtime') + 1 AS TEXT), 'M', '0000000', '', 5),
  (2, 1, 2, printf('%10s', '103'), 0, '1111100', 'QI', CAST(strftime('%w', 'now', 'localtime') + 1 AS TEXT), 'M', '0000000', '', 5),
  (3, 2, 1, printf('%10s', '102'), 0, '1111100', 'S', CAST(strftime('%w', 'now', 'localtime') + 1 AS TEXT), 'T', '0000000', '', 5);
INSERT INTO INCIDENCIAS (fiIncCod, fcIncNombre) VALUES (1, 'CERRADO'), (2, 'NO NECESITA');
INSERT INTO INCILIN (fiInlCod, fcInlNom) VALUES (1, 'ROTURA'), (2, 'CADUCADO');

-- Purchase history of client 101 (statistics), with the lots of 2001 it received (FICHATRZ, the
-- app's own layout: day yyyymmdd, expiry dd/MM/yyyy), and its product sheet: the last two visits'
-- days (FICHACAB, yyyymmdd) and what it took of each article on them (FICHAGRE, the app's layout).
INSERT INTO ESTCLI (fiEstCli_Ind, fcEstCli, fiEstDE, fcEstFecha, fiEstFam, fiEstSubf, fcEstArt, fiEstPre, fcEstDocum, fiEstLin,
  fiEstSubl, fdEstCan, fdEstPrec, fcEstTipDto, fdEstDto, fiEstUni, fdEstAlm, fdEstBas, fdEstLog, fdEstCom, fdEstCsm, fcEstCom,
  fdEstNeto, fiEstAge, fcEstDOS, fcEstTipoCad) VALUES
  (1, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-7 days'), 10, 101, printf('%15s', '1001'), 1, 'A-1/000120', 1,
   0, 48, 0.55, '%', 0, 1, 1, 1, 1, 24, 1, '', 26.40, 5, '0', ''),
  (2, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-14 days'), 20, 201, printf('%15s', '2001'), 1, 'A-1/000110', 2,
   0, 12, 2.95, '%', 0, 1, 1, 1, 1, 12, 1, '', 35.40, 5, '0', '1');
CREATE TABLE IF NOT EXISTS FICHATRZ(fiChaz_Ind int, fcChazCli nvarchar(10), fiChazDE int, fcChazDia nvarchar(8), fcChazArt nvarchar(10),
  fiChazPress int, fiChazNum int, fcChazLote nvarchar(20), fcChazFechaCad nvarchar(10), fcChazFechaCon nvarchar(10),
  fcChazFechaEnv nvarchar(10), fcChazFechaFab nvarchar(10), fcChazOtros nvarchar(10), fdChazAC float, fdChazACD float);
INSERT INTO FICHATRZ VALUES
  (1, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-14 days'), printf('%15s', '2001'), 1, 110, printf('%20s', 'L2412'),
   strftime('%d/%m/%Y', 'now', '+200 days'), '', '', '', '', 4, 0),
  (2, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-14 days'), printf('%15s', '2001'), 1, 110, printf('%20s', 'L2501'),
   strftime('%d/%m/%Y', 'now', '+300 days'), '', '', '', '', 8, 0);
INSERT INTO FICHACAB (fiChac_Ind, fcChacCli, fiChacDE, fcChacDia) VALUES
  (1, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-14 days')), (2, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-7 days'));
CREATE TABLE IF NOT EXISTS FICHAGRE(fiChag_Ind int, fcChagCli nvarchar(10), fiChagDE int, fcChagDia nvarchar(8), fiChagFam int,
  fcChagTip nvarchar(1), fcChagArt nvarchar(10), fiChagPress int, fdChagAC float, fdChagACD float, fcChagTipCad nvarchar(1));
INSERT INTO FICHAGRE VALUES
  (1, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-14 days'), 10, '1', '1001', 1, 24, 0, '0'),
  (2, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-14 days'), 20, '1', '2001', 1, 12, 0, '1'),
  (3, printf('%10s', '101'), 0, strftime('%Y%m%d', 'now', '-7 days'), 10, '1', '1001', 1, 48, 0, '0');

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

-- Tables the app also creates itself (FrmStart.ComprobarVersion, CREATE TABLE IF NOT EXISTS and
-- ALTERs), here in the layout they end with, filled by the back office.
-- The company's address for printouts; the new-client form's street kinds, establishments and
-- motives (MOTISITU type '1'); the photo motives (MOTIVOS: under 951 for a visit, 999 for an
-- objective; fcMotAuto 'S' a semi-open visit); the regularization concepts (E in, S out).
CREATE TABLE IF NOT EXISTS EMPRESAS(fiEmpEmpresa int, fiEmpDelegacion int, fcEmpNomFis nvarchar(40), fcEmpNomCom nvarchar(40),
  fcEmpCif nvarchar(15), fcEmpDir nvarchar(70), fcEmpCodPos nvarchar(5), fcEmpPob nvarchar(30), fcEmpProv nvarchar(20),
  fcEmpTelef nvarchar(15), fcEmpEmail nvarchar(50));
INSERT INTO EMPRESAS VALUES (1, 0, 'DISTRIBUCIONES NORTE SL', 'DISNORTE', 'B33000001', 'POLIGONO DE SILVOTA, NAVE 7', '33192',
  'LLANERA', 'ASTURIAS', '985000000', 'oficina@disnorte.example');
CREATE TABLE IF NOT EXISTS SIGLAS(fiSig_Ind int, fcSigCod nvarchar(2), fcSigNombre nvarchar(30));
INSERT INTO SIGLAS VALUES (1, 'AV', 'AVENIDA'), (2, 'CL', 'CALLE'), (3, 'PZ', 'PLAZA');
CREATE TABLE IF NOT EXISTS ESTAB(fiEstCod int, fcEstNombre nvarchar(30));
INSERT INTO ESTAB VALUES (1, 'ULTRAMARINOS'), (2, 'BAR'), (3, 'AUTOSERVICIO');
CREATE TABLE IF NOT EXISTS MOTISITU(fiMtvCod int, fcMtvNombre nvarchar(30), fcMtvTipo nvarchar(1));
INSERT INTO MOTISITU VALUES (998, 'ALTA NUEVA', '1'), (990, 'CAMBIO DE TITULAR', '1');
CREATE TABLE IF NOT EXISTS MOTIVOS(fiMotCod int, fcMotNombre nvarchar(30), fcMotAuto nvarchar(1));
INSERT INTO MOTIVOS VALUES (5, 'LOCAL CERRADO', 'S'), (7, 'FACHADA', 'N'), (8, 'EXPOSITOR', 'N'), (999, 'OBJETIVO', 'N');
CREATE TABLE IF NOT EXISTS CONCEPTOSMOV(fiCovConcepto int, fcCovTexto nvarchar(30), fcCovSigno nvarchar(1));
INSERT INTO CONCEPTOSMOV VALUES (1, 'SOBRANTE', 'E'), (2, 'ROTURA', 'S'), (3, 'CADUCADO', 'S');

-- Client 101's equipment lent (MEDIOS) and deposits (DEPOCLI: 4 barrels, 2 given back before).
CREATE TABLE IF NOT EXISTS MEDIOS(fiMc_Ind int, fcMcCli nvarchar(10), fiMcDE int, fcMcCod nvarchar(15), fcMcMode nvarchar(15),
  fcMcNom nvarchar(30));
INSERT INTO MEDIOS VALUES (1, printf('%10s', '101'), 0, 'NEV-0101', 'FR200', 'NEVERA BEBIDAS'),
  (2, printf('%10s', '101'), 0, 'EXP-0107', 'EX50', 'EXPOSITOR CONSERVAS');
CREATE TABLE IF NOT EXISTS DEPOCLI(fiDep_Ind int, fcDepCli nvarchar(10), fiDepDE int, fcDepArt nvarchar(15), fiDepPress int,
  fcDepNom nvarchar(50), fdDepCan float, fdDepFia float, fdDepCanAnt float, fiDepRegularizado int, fcDepFecMov mvarchar(10),
  fiDepEnviado int, fiDepAgente int, fiDepInventario int, fcDepAltaTerminal nvarchar(1));
INSERT INTO DEPOCLI VALUES (1, printf('%10s', '101'), 0, printf('%15s', '9001'), 1, 'BARRIL RETORNABLE 30L', 4, 25, 6, 0,
  strftime('%d/%m/%Y', 'now', '-7 days'), 1, 5, 0, '0');

-- The agent's objectives of the period (the month, dates yyyymmdd), one or more of each kind that
-- FrmObjetivos shows: 1 sales, 2 sales by article (level 2 a family), 3 articles (with fcObjAviso
-- '1' in the alert list; level 5 the grouping fcObjAgr), 4 manual, 5 expired goods taken back
-- (allowed and checked amounts, fdObjNeto the net), 6 custom, 7 new clients. The grouping's row
-- comes before the articles': the alert list shows a grouping with the code of the row before it.
CREATE TABLE IF NOT EXISTS OBJETIVOS(fiObj_Ind int, fcObjTip nvarchar(1), fiObjNivel int, fcObjArt nvarchar(15), fiObjPre int,
  fiObjFam int, fiObjMar int, fiObjLP int, fcObjDes nvarchar(50), fdObjObjetivo float, fdObjActual float, fdObjPor float,
  fcObjFeIni nvarchar(8), fcObjAviso nvarchar(1), fcObjFeFin nvarchar(8), fiObjDiasLab int, fiObjDiasJob int, fiObjDiasAge int,
  fdObjNeto FLOAT, fcObjEAN nvarchar(1), fdObjMin float, fcObjAgr Nvarchar(8));
INSERT INTO OBJETIVOS VALUES
  (1, '1', 1, '', 0, 0, 0, 0, 'VENTAS DEL MES', 12000, 4800, 40, strftime('%Y%m01', 'now'), '0',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 4800, '0', 0, ''),
  (2, '3', 5, '', 0, 0, 0, 0, 'SURTIDO BEBIDAS', 20, 4, 20, strftime('%Y%m01', 'now'), '1',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 0, '0', 0, 'AGBEB'),
  (3, '3', 1, printf('%15s', '1001'), 1, 10, 0, 0, 'REFRESCO COLA 33CL', 600, 240, 40, strftime('%Y%m01', 'now'), '1',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 132, '0', 0, ''),
  (4, '3', 1, printf('%15s', '2001'), 1, 20, 0, 0, 'ATUN EN ACEITE PACK 3', 200, 30, 15, strftime('%Y%m01', 'now'), '1',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 88.5, '0', 0, ''),
  (5, '2', 2, '', 0, 20, 0, 0, 'CONSERVAS', 3000, 1050, 35, strftime('%Y%m01', 'now'), '0',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 1050, '0', 0, ''),
  (6, '4', 1, '', 0, 0, 0, 0, 'EXPOSITORES COLOCADOS', 10, 4, 40, strftime('%Y%m01', 'now'), '0',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 0, '0', 0, ''),
  (7, '5', 1, '', 0, 0, 0, 0, 'CADUCADOS RETIRADOS', 150, 45, 30, strftime('%Y%m01', 'now'), '0',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 45, '0', 0, ''),
  (8, '6', 1, '', 0, 0, 0, 0, 'CATAS EN TIENDA', 6, 2, 33.33, strftime('%Y%m01', 'now'), '0',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 0, '0', 0, ''),
  (9, '7', 1, '', 0, 0, 0, 0, 'CLIENTES NUEVOS', 4, 1, 25, strftime('%Y%m01', 'now'), '0',
   strftime('%Y%m%d', 'now', 'start of month', '+1 month', '-1 day'), 22, 9, 20, 0, '0', 0, '');

-- Promotion groupings that the entry page puts into a document: their article lines (code type
-- ART, presentation in fiAgPLsMas) get the quantities there. fcAgPFechas '1' with its dates
-- (yyyymmdd), '0' none; fdAgPExterna the external promotion's percent.
CREATE TABLE IF NOT EXISTS AGPROMOS (fiAgPInd INT, fcAgPAgrupacion NVARCHAR (8), fcAgPNombre NVARCHAR (40), fcAgPFechas NVARCHAR (1),
  fcAgPDeFecha NVARCHAR (10), fcAgPHaFecha NVARCHAR (10), fdAgPExterna FLOAT);
INSERT INTO AGPROMOS VALUES (1, 'AGBEB', 'SURTIDO BEBIDAS', '1', strftime('%Y0101', 'now'), strftime('%Y1231', 'now'), 0),
  (2, 'AGCON', 'SURTIDO CONSERVAS', '0', '', '', 0);
CREATE TABLE IF NOT EXISTS AGPROMOSLINS (fiAgPLsInd INT, fcAgPLsAgrupacion NVARCHAR (8), fcAgPLsTipoLinea NVARCHAR (3),
  fiAgPLsLinea INT, fiAgPLsSublinea INT, fcAgPLsTipoCodigo NVARCHAR (3), fcAgPLsCodigo NVARCHAR (15), fiAgPLsMas INT,
  fcAgPLsTipoCantidad NVARCHAR (3), fdAgPLsCantidad FLOAT, fdAgPLsCanObliga FLOAT);
INSERT INTO AGPROMOSLINS VALUES (1, 'AGBEB', 'V', 1, 0, 'ART', printf('%15s', '1001'), 1, 'UND', 24, 0),
  (2, 'AGBEB', 'V', 2, 0, 'ART', printf('%15s', '1002'), 1, 'UND', 12, 0),
  (3, 'AGCON', 'V', 1, 0, 'ART', printf('%15s', '2002'), 1, 'UND', 20, 0);

-- The vehicle's delivery notes (circulation): one open, with its lines.
CREATE TABLE IF NOT EXISTS ALBCIRCAB(fiAbc_Ind int, fcAbcCod nvarchar(20), fiAbcEje int, fiAbcTermi int, fdAbcNumero float,
  fcAbcAbierta nvarchar(1), fiAbcVehi int, fcAbcFecha nvarchar(10), fdAbcKM float);
INSERT INTO ALBCIRCAB VALUES (1, 'AC-' || strftime('%Y', 'now') || '-12', CAST(strftime('%Y', 'now') AS INTEGER), 1, 12, '1', 3,
  strftime('%d/%m/%Y', 'now', '-1 days'), 48210);
CREATE TABLE IF NOT EXISTS ALBCIRLIN(fiAbl_Ind int, fcAblCodigo nvarchar(20), fiAblEje int, fiAblTermi int, fdAblNumero float,
  fcAblArt nvarchar(15), fiAblPrese int, fcAblDesc nvarchar(50), fdAblCarga float, fcAblCRE nvarchar(21), fcAblCheck nvarchar(1));
INSERT INTO ALBCIRLIN VALUES
  (1, 'AC-' || strftime('%Y', 'now') || '-12', CAST(strftime('%Y', 'now') AS INTEGER), 1, 12, printf('%15s', '1001'), 1,
   'REFRESCO COLA 33CL', 240, '', '0'),
  (2, 'AC-' || strftime('%Y', 'now') || '-12', CAST(strftime('%Y', 'now') AS INTEGER), 1, 12, printf('%15s', '2001'), 1,
   'ATUN EN ACEITE PACK 3', 60, '', '0');

-- Reload 1 from the warehouse to the truck, still open: its lines to prepare by EAN and lot (FrmXm).
INSERT INTO TRASCAB (fiTrasNum, fcTrasFecha, fiTrasAlmaO, fiTrasAlmaD, fcTrasEstado)
  VALUES (1, strftime('%d/%m/%Y', 'now', 'localtime'), 1, 2, '0');
INSERT INTO TRASLIN (fiTral_Ind, fiTralNum, fiTralLin, fcTralArti, fiTralPress, fdTralUnd, fdTralCANCsm, fdTralCan,
  fcTralTipArt, fcTralPreparada) VALUES
  (1, 1, 1, printf('%15s', '1002'), 1, 2, 12, 12, '1', '0'),
  (2, 1, 2, printf('%15s', '2001'), 1, 1, 12, 12, '1', '0');

-- The back office's notes of its clients (WEBNOTAS, date yyyymmdd and time hhmmss as the app
-- keeps them): FrmNotas lists them, and the stand-in's web-notes page /notas/index.aspx shows them
-- from the server's own copy.
CREATE TABLE IF NOT EXISTS WEBNOTAS (fiWNEmpresa INTEGER, fiWNDelegacion INTEGER, fcWNUsuario NVARCHAR(20), ffWNFecha NVARCHAR(8),
  ffWNHora NVARCHAR(6), fcWNTexto NVARCHAR(512), fcWNCliente NVARCHAR(10), fiWNDirEnvio INTEGER, fcWNColores NVARCHAR(30),
  fcWNAUsuario NVARCHAR(20), ffWNAFecha NVARCHAR(8), ffWNAHora NVARCHAR(6), fcWNAviso NVARCHAR(1), fcWNAdjunto NVARCHAR(100),
  fiWNRegistro INTEGER, fcWNLeido NVARCHAR(1), fcWNAnula NVARCHAR(1), fiWNRegTera integer);
INSERT INTO WEBNOTAS VALUES
  (1, 0, 'OFICINA', strftime('%Y%m%d', 'now', '-3 days'), '101500', 'Pide la factura por correo', printf('%10s', '101'), 0,
   '', '', '', '', '0', '', 1, '0', '0', 1),
  (1, 0, 'OFICINA', strftime('%Y%m%d', 'now', '-1 days'), '124000', 'Cambia el horario de descarga: de 9 a 11',
   printf('%10s', '101'), 0, '', '', '', '', '0', '', 2, '0', '0', 2),
  (1, 0, 'OFICINA', strftime('%Y%m%d', 'now', '-2 days'), '090000', 'Revisar la nevera', printf('%10s', '102'), 0,
   '', '', '', '', '0', '', 3, '0', '0', 3);
